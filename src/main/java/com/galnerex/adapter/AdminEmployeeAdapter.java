/*
 * Shows employees in a list, one row each with name, address, phone, role and a tick box, reusing
 * row views through a CustomerHolder kept in the view tag. Each getView call makes this adapter
 * the only entry in AppData.mAdminEmployeeReverseObservers. Tick state is worked out from the
 * shared AppData.selectedEmployeeOperations list. A row tap goes to DynamicOnClickListener. With
 * nothing ticked, the tap highlights that row by name and reports SELECTED to every
 * AppData.mAdminEmployeeObservers entry. With anything ticked, it clears the highlight instead.
 */
package com.galnerex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnerex.R;
import com.galnerex.activity.AdminEmployeeFragment;
import com.galnerex.activity.LoginActivity;
import com.galnerex.adminobservers.AdminEmployeeObserver;
import com.galnerex.adminobservers.AdminEmployeeReverseObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.CustomerHolder;
import com.galnerex.model.Employee;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdminEmployeeAdapter extends BaseAdapter implements AdminEmployeeReverseObserver {
	
	public static final Logger log = LoggerFactory.getLogger(AdminEmployeeAdapter.class);
	public Context mContext;
	/**
	 * Starts empty, but the two-argument constructor puts the caller's list here as is, and it may
	 * be null; getCount treats null as zero rows.
	 */
	public List<Employee> customerList = new ArrayList<>();
	/**
	 * Name of the tapped employee; getView paints each row whose shown name equals it with
	 * RowSelection, so employees sharing a name are highlighted together, and null means no
	 * highlight.
	 */
	public String selectedCustomerName;
	/**
	 * Written only by onDataChanged from the reverse observer channel.
	 */
	public boolean isAllChecked;

	/**
	 * Leaves mContext null, so getView can inflate rows only after the two-argument constructor
	 * has supplied a context.
	 */
	public AdminEmployeeAdapter() {
	}

	public int getCount() {
		return customerList == null ? 0 : customerList.size();
	}

	public Object getItem(int position) {
		return customerList.get(position);
	}

	/**
	 * Every row reports id 0, so ids cannot tell rows apart.
	 */
	public long getItemId(int position) {
		return 0;
	}


	public AdminEmployeeAdapter(Context activity, List<Employee> customerList2) {
		this.mContext = activity;
		this.customerList = customerList2;
	}


	/**
	 * Binds one employee row: reuse or inflate the view, set hover, texts and stripe colour, then
	 * work out the tick and the selection highlight, and attach the click and tick listeners last.
	 */
	public View getView(final int pos, View view, ViewGroup parent) {
		try{
			final Employee customer = customerList.get(pos);
			final CustomerHolder holder;
			if (view == null) {
				final LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// An AppData.screenSize below 9 takes the _tablet layout, any other value the
				// plain one.
				if (AppData.screenSize < 9) {
					view = vi.inflate(R.layout.activity_cash_register_address_management_fragment_item_tablet, null);
				} else {
					view = vi.inflate(R.layout.activity_cash_register_address_management_fragment_item, null);
				}
				holder = new CustomerHolder();
				holder.tvName = view.findViewById(R.id.tvCostumerNameItem);
				holder.tvAdress = view.findViewById(R.id.tvCostumerAddressItem);
				holder.tvPhone = view.findViewById(R.id.tvCostumerPhoneItem);
				holder.tvMail = view.findViewById(R.id.tvCostumerMailItem);
				holder.checkBoxSelect = view.findViewById(R.id.cbxAllSelectedCostumersItem);
				holder.row = view.findViewById(R.id.primary_target_CostumerItem);
				view.setTag(holder);
			} else {
				holder = (CustomerHolder) view.getTag();
			}

			// Mirrors hover enter and exit onto the view's hovered state; returning false leaves
			// the event to other handlers.
			view.setOnHoverListener((v, event) -> {
				switch (event.getAction()) {
					case MotionEvent.ACTION_HOVER_ENTER:
						v.setHovered(true);
						break;

					case MotionEvent.ACTION_HOVER_EXIT:
						v.setHovered(false);
						break;
				}
				return false;
			});

			new AdminEmployeeFragment();
			// Clearing before adding keeps this adapter as the one reverse observer, however many
			// rows are bound.
			AppData.mAdminEmployeeReverseObservers.clear();
			AppData.mAdminEmployeeReverseObservers.add(AdminEmployeeAdapter.this);

			// Stripes rows: an even position such as 4 gets White, an odd one such as 3 gets
			// login_text_color_flu2.
			if (pos % 2 == 0) {
            	holder.row.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.White));
            } else {
            	holder.row.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.login_text_color_flu2));
            }
			final String address =customerList.get(pos).address;
			final String telefon = customerList.get(pos).phone;
			holder.tvName.setText(customerList.get(pos).name);
			holder.tvAdress.setText(address);
			holder.tvPhone.setText(telefon);
			// The role is what the mail field shows.
			holder.tvMail.setText(customerList.get(pos).role);


			// A new listener is made on each bind, so it always holds this row's current view and
			// employee.
			holder.row.setOnClickListener(new DynamicOnClickListener(view,  customerList.get(pos)));
			holder.row.setTag(pos);

			// When every employee is in the selection the box is ticked, and when none are it is
			// cleared. Counts in between tick the box only if this employee is in the selection,
			// which holds copies, so it is matched by id.
			holder.checkBoxSelect.setOnCheckedChangeListener(null);
			boolean isSelected = false;
			for (Employee selected : AppData.selectedEmployeeOperations) {
				if (selected.id == customer.id) isSelected = true;
			}
			holder.checkBoxSelect.setChecked(isSelected);
			if(AppData.selectedEmployeeOperations.size()==customerList.size()){
				holder.checkBoxSelect.setChecked(true);
				if (pos % 2 == 0) {
                	holder.row.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.White));
                } else {
                	holder.row.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.login_text_color_flu2));
                }
			}

			if(AppData.selectedEmployeeOperations.size()==0){
				holder.checkBoxSelect.setChecked(false);
				if (pos % 2 == 0) {
                	holder.row.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.White));
                } else {
                	holder.row.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.login_text_color_flu2));
                }
			}

			// This block decides the final background, because it runs after the stripe and tick
			// blocks and compares against the name text set just above.
			if(selectedCustomerName !=null) {
				if(selectedCustomerName .equals(holder.tvName.getText().toString())) {
					holder.row.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.RowSelection));
				} else {
					if (pos % 2 == 0) {
                    	holder.row.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.White));
                    } else {
                    	holder.row.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.login_text_color_flu2));
                    }
				} 
			} else {
				if (pos % 2 == 0) {
                	holder.row.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.White));
                } else {
                	holder.row.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.login_text_color_flu2));
                }
			}

			// The listener is set after the setChecked calls above. The earlier bind's listener is
			// cleared first, so those calls fire no listener.
			// keeps AppData.selectedEmployeeOperations in step and tells the screen MULTI_SELECTED,
			// ALL_MULTI_SELECTED or CLEAR, which it acts on
			holder.checkBoxSelect.setOnCheckedChangeListener(new AdminEmployeeCheckedChangeListener(this, pos, holder, customer));
		} catch (Throwable e) {
			// Casting mContext to Activity for the toast needs the adapter to have been built with
			// an Activity.
			log.error("getView error. ", e);
			Toast.makeText((Activity) mContext,
					"getView error. " + e.getMessage(),
					Toast.LENGTH_LONG).show();
		}
		return view;
	}
	
	
	/**
	 * Inner rather than static, so onClick can change selectedCustomerName and call
	 * notifyDataSetChanged on the owning adapter.
	 */
	public class DynamicOnClickListener implements View.OnClickListener {
		public final View targetConvertView;
		public final Employee customer;
		
		public DynamicOnClickListener( View convertView, Employee customerModel) {
			this.customer = customerModel;
			this.targetConvertView = convertView;
		}

		@Override
		public void onClick(View view) {
			try{
				// The name is read from the row view captured at bind time, not from the employee.
				TextView tvName = targetConvertView.findViewById(R.id.tvCostumerNameItem);
				
				// With any employee ticked, the tap only drops the highlight and tells no one;
				// with none ticked it highlights this name, redraws and sends SELECTED.
				if(AppData.selectedEmployeeOperations.size()>0 ){
					selectedCustomerName = null;
					notifyDataSetChanged();
				} else {
					selectedCustomerName = tvName.getText().toString();
					notifyDataSetChanged();
					notifyObservers(customer, customerList, Constants.StockOperaiton.SELECTED.getDescription());
				}
			} catch (Throwable e) {
				log.error("onClick error. ", e);
				Toast.makeText((Activity) mContext,
						"onClick error. " + e.getMessage(),
						Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Calls onDataChanged on each AdminEmployeeObserver in turn; an exception from one is printed
	 * and the loop goes on to the rest.
	 */
	public void notifyObservers(Employee customer, List<Employee> customerModels2, String employeeOperation){
		for(AdminEmployeeObserver bs : AppData.mAdminEmployeeObservers){
			try {
				bs.onDataChanged(customer, customerModels2, employeeOperation);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDataChanged(boolean isAllChecked, Employee customerModel2){
		// The employee argument is not used; only the flag is stored.
		this.isAllChecked = isAllChecked;
	}
}
