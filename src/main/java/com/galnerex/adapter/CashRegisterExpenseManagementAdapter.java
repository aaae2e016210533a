/*
 * Shows expenses as list rows with name, amount plus currency symbol, a date whose format depends
 * on how recent it is, and type. A row tap stores that expense's id as text, rebinds the list so
 * only the matching row gets a selection outline, and sends the expense and full list to every
 * AppData.mCashExpenseObservers entry. Each bind first restores the background captured at
 * inflation and then applies the outline, so recycled views lose stale highlights.
 */
package com.galnerex.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnerex.R;
import com.galnerex.activity.LoginActivity;
import com.galnerex.cashobserver.CashExpenseObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Expense;
import com.galnerex.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CashRegisterExpenseManagementAdapter extends BaseAdapter{
	
	/** Our log. */
	public static final Logger log 		= LoggerFactory.getLogger(CashRegisterActiveOrdersDisplayAdapter.class);
	
	/**
	 * Holds the selected expense's id as a decimal string, not a name. Null means no row is
	 * outlined.
	 */
	public String selectedCustomerName;
		
	public Context mContext;
	public List<Expense> expenseList = new ArrayList<>();
	
	public CashRegisterExpenseManagementAdapter() { }
	
	public CashRegisterExpenseManagementAdapter(Context context, List<Expense> expenseList) {
		this.mContext = context;
		this.expenseList = expenseList;
	}
	
	@Override public long getItemId(int pos) {
		return 0;
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return expenseList == null ? 0 : expenseList.size();
	}
	
	@Override public Object getItem(int position) {
		return expenseList.get(position);
	}
	
	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {		
		try {			
			Holder holder;
						
			if (convertView == null) {
				
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				if(AppData.screenSize < 9) {
					
					convertView = inflater.inflate(R.layout.activity_cash_register_expense_management_fragment_item, null);
					
				}else {
					
					convertView = inflater.inflate(R.layout.activity_cash_register_expense_management_fragment_big, null);
				}
				
				holder = new Holder();
				holder.tvName		= (TextView) convertView.findViewById(R.id.tvExpenseNameItem);				
				holder.tvAmount 	= (TextView) convertView.findViewById(R.id.tvExpenseAmountItem);				
				holder.tvDate 		= (TextView) convertView.findViewById(R.id.tvExpenseDateItem);							
				holder.tvType 		= (TextView) convertView.findViewById(R.id.tvExpenseTypeItem);				
				holder.row 			= (LinearLayout)convertView.findViewById(R.id.primary_target_ExpenseItem);				
				// Captured once per inflated view. Each bind resets to it before any outline is
				// applied, otherwise a recycled row would keep a previous outline.
				holder.rowBackground = holder.row.getBackground();
				convertView.setTag(holder);
				
			} else {
				holder = (Holder) convertView.getTag();
			}
			
			convertView.setOnHoverListener(new View.OnHoverListener(){
				 @Override 
				 public boolean onHover(View v, MotionEvent event) {
					return false;}				
			});
			
			// Used for expenses from another year: day, month and year, then the time on a second
			// line. The format below drops the year for earlier days of the current year.
			SimpleDateFormat sdfDateTime = new SimpleDateFormat("dd.MM.yyyy\nHH:mm");
			sdfDateTime.setTimeZone(TimeZone.getDefault());
			SimpleDateFormat sdfDateTimeCurrent = new SimpleDateFormat("dd.MM\nHH:mm");
			sdfDateTimeCurrent.setTimeZone(TimeZone.getDefault());
			
			holder.tvName.setText(expenseList.get(pos).name);
			
			// Amount and AppData.symbollocale are joined with one space.
			holder.tvAmount.setText(expenseList.get(pos).amount +" "+ AppData.symbollocale);
			
			// The deprecated Date getters return day of month, zero-based month and year minus
			// 1900. Both sides use the same getters, so the comparisons still line up.
			int currentDay = Calendar.getInstance().getTime().getDate();
			int currentMonth = Calendar.getInstance().getTime().getMonth();
			int currentYear = Calendar.getInstance().getTime().getYear();			
			
			// An expense from today shows only HH:mm. An earlier day this year shows day.month and
			// time. Any other year shows the full date and time.
			if(currentYear == expenseList.get(pos).date.getYear()) {				
				
				// same calendar day: show only the time
				if(currentMonth == expenseList.get(pos).date.getMonth() && currentDay == expenseList.get(pos).date.getDate()) {					
					
					SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");
					sdfTime.setTimeZone(TimeZone.getDefault());
					holder.tvDate.setText(sdfTime.format(expenseList.get(pos).date));
					
				} else {					
					
					holder.tvDate.setText(sdfDateTimeCurrent.format(expenseList.get(pos).date));
				}				
				
			} else 
				
				holder.tvDate.setText(sdfDateTime.format(expenseList.get(pos).date));
				
			holder.tvType.setText(expenseList.get(pos).type);
					
			// A new listener per bind ties the tap to the expense now shown in this recycled row.
			holder.row.setOnClickListener(new DynamicOnClickListener(convertView, expenseList.get(pos)));
			holder.row.setTag(pos);						
			
			//Colored selection of row
			holder.row.setBackground(holder.rowBackground);
			// A match on the id string picks the outline drawable sized for the current screen
			// threshold.
			if (selectedCustomerName != null) {
				
				if (selectedCustomerName.equals(Integer.toString(expenseList.get(pos).id))) {
		        	
					if(AppData.screenSize < 9) {
						
						holder.row.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.selection_rectangle));
						
					} else {
						
						holder.row.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.selection_rectangle_big));
					}        
		        }
			}
					
		} catch (Throwable t) {
			
			// Any binding failure is logged and shown through mContext.
			log.error("getView error. " + Util.getErrorAndShowMsg(t, mContext));
		}		
	
		return convertView;
	}
	
	public static class Holder {
		
		public TextView tvName;
		public TextView tvAmount;
		public TextView tvDate;
		public TextView tvType;
		public LinearLayout row;
		public Drawable rowBackground;
	}
	
	public class DynamicOnClickListener implements View.OnClickListener {	    
		
	    /**
	     * Despite its name, this holds the tapped Expense.
	     */
	    public final Expense customer;
	    
	    public DynamicOnClickListener(View convertView, Expense customer) {	     
	    	this.customer 			= customer;
	    }
	    
	    @Override
	    public void onClick(View v) {
	       
	    	try {
	    		
	    		// Storing the id and calling notifyDataSetChanged rebinds all rows, moving the
	    		// outline to this one.
	    		selectedCustomerName = Integer.toString(customer.id);
	    		notifyDataSetChanged();
	    		
	    		// notify all the observers
	    		String action = Constants.StockOperaiton.SELECTED.getDescription();
	    		// Each observer has its own try, so one failure does not skip the others.
	    		for (CashExpenseObserver observer: AppData.mCashExpenseObservers) {
	    			
	    			try {
	    				
	    				observer.onDataChanged(customer, expenseList, action);
	    				
	    			} catch (Throwable e) {
	    				
	    				e.printStackTrace();
	    			}
	    		}

	    	} catch (Throwable t) {
	    		
	    		log.error("onClick error. " + Util.getErrorAndShowMsg(t, mContext));
		    	
		    }
	    }
	}		
}
