/*
 * Shows customers as list rows with name, formatted phone, address on larger screens, plate and a
 * selection checkbox. Each checkbox mirrors the shared AppData.selectedCustomerOperations list,
 * matched by customer id, and toggling it adds or removes that customer there. Tapping a row while
 * nothing is checked highlights every row showing that name and passes the customer and the whole
 * list to AppData.mCashAddressObservers. Tapping while something is checked clears the highlight
 * and notifies no one. Every row bind registers this adapter as the only entry in
 * AppData.mCashAddressReverseObservers, and through that list isAllChecked gets written.
 */
package com.galnerex.adapter;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.galnerex.R;
import com.galnerex.activity.CashRegisterAdressManagement;
import com.galnerex.activity.LoginActivity;
import com.galnerex.cashobserver.CashAddressObserver;
import com.galnerex.cashobserver.CashAddressReverseObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Customer;
import com.galnerex.model.CustomerHolder;
import com.galnerex.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CashRegisterAdressManagementAdapter extends BaseAdapter implements CashAddressReverseObserver{
	
	/** Our log. */
	public static final Logger log 				= LoggerFactory.getLogger(CashRegisterActiveOrdersDisplayAdapter.class);
	
	/**
	 * Written only by onDataChanged, which reverse observers call with the all-checked state.
	 */
	public boolean 		isAllChecked;
	/**
	 * Name of the highlighted row, or null for none. It is compared with each row's displayed name
	 * text, so rows sharing a name are all highlighted.
	 */
	public String 		selectedCustomerName;
		
	public Context mContext;
	/**
	 * Starts empty, but the two-argument constructor replaces it with the caller's own list
	 * reference. A null list counts as zero rows.
	 */
	public List<Customer> customerList 		= new ArrayList<>();
	
	public CashRegisterAdressManagementAdapter() { }
	
	public CashRegisterAdressManagementAdapter(Context context, List<Customer> itemList) {
		this.mContext = context;
		this.customerList = itemList;
	}
	
	/**
	 * Every row reports id 0. Rows are told apart by the position stored as the row's tag.
	 */
	@Override public long getItemId(int pos) {
		return 0;
	}
	
	@Override
	public int getCount() {
		return customerList == null ? 0 : customerList.size();
	}
	
	@Override public Object getItem(int position) {
		return customerList.get(position);
	}
	
	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {		
		try {			
			CustomerHolder holder;
			// Held final so the checkbox listener created below adds or removes exactly this
			// customer.
			final Customer customer = customerList.get(pos);
			
			if (convertView == null) {
				
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				// A screenSize below 9 inflates the layout ending in "_tablet", and 9 or more
				// inflates the other one. Later steps check the same threshold.
				if(AppData.screenSize < 9) {
					convertView = inflater.inflate(R.layout.activity_cash_register_address_management_fragment_item_tablet, null);
				}else {
					convertView = inflater.inflate(R.layout.activity_cash_register_address_management_fragment_item, null);
				}
				
				holder = new CustomerHolder();
				holder.tvName		= (TextView) convertView.findViewById(R.id.tvCostumerNameItem);				
				holder.tvAdress 	= (TextView) convertView.findViewById(R.id.tvCostumerAddressItem);				
				holder.tvPhone 		= (TextView) convertView.findViewById(R.id.tvCostumerPhoneItem);				
				holder.tvMail 		= (TextView) convertView.findViewById(R.id.tvCostumerMailItem);							
				holder.checkBoxSelect = (CheckBox) convertView.findViewById(R.id.cbxAllSelectedCostumersItem);				
				holder.row 			= (LinearLayout)convertView.findViewById(R.id.primary_target_CostumerItem);				
				// Keeping the holder as the tag lets a recycled view skip the findViewById
				// lookups.
				convertView.setTag(holder);
				
			} else {
				holder = (CustomerHolder) convertView.getTag();
			}
			
			// Returning false leaves hover events unconsumed, so the view's default hover handling
			// still runs.
			convertView.setOnHoverListener(new View.OnHoverListener(){
				 @Override 
				 public boolean onHover(View v, MotionEvent event) {
					return false;}				
			});
			
			CashRegisterAdressManagement obj = new CashRegisterAdressManagement();
			// Clearing before adding leaves this adapter as the sole reverse observer. It runs on
			// every bind, so repeated binds do not pile up registrations.
			AppData.mCashAddressReverseObservers.clear();
			AppData.mCashAddressReverseObservers.add(this);					
			
			// When any of these three flavour descriptions equals "galnerexPlayStore", the row is
			// rebuilt with only name, phone and checkbox. Their weights are 2.35 : 1.85 : 0.8 out
			// of 5.0, so the columns get 47%, 37% and 16% of the width. Address and mail stay
			// filled but are no longer attached to the row.
			if( "galnerexPlayStore".equals(Constants.FlavorType.CAREPOS.getDescription()) || "galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription()) || "galnerexPlayStore".equals(Constants.FlavorType.TAILORPOS.getDescription()) ) {
				
				holder.row.removeAllViews();
				
				// A width of 0 with a weight makes LinearLayout split the row by weight alone. A
				// fixed width would add to the weighted share.
				LayoutParams params1 = new LayoutParams(0, LayoutParams.MATCH_PARENT, (float) 2.35);
		        holder.tvName.setLayoutParams(params1);
		        
		        LayoutParams params2 = new LayoutParams(0, LayoutParams.MATCH_PARENT, (float) 1.85);
		        holder.tvPhone.setLayoutParams(params2);
		        
		        LayoutParams params3 = new LayoutParams(0, LayoutParams.MATCH_PARENT, (float) 0.8);
		        holder.checkBoxSelect.setLayoutParams(params3);
				
		        holder.row.addView(holder.tvName);
		        holder.row.addView(holder.tvPhone);
		        holder.row.addView(holder.checkBoxSelect);
			}			
			
			//colored rows
			if (pos % 2 == 0){
				
				// This stripe is assigned again by the selection block below, which sets the final
				// background on every path. Position 0 is white and position 1 takes the second
				// color.
				holder.row.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.White));
				
			} else {
				
				holder.row.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.login_text_color_flu2));
				
			}
						
			String adress = customerList.get(pos).address1; 
			String phone = customerList.get(pos).phone1; 	
			String countryCode = customerList.get(pos).countryCode; 
						
			// An empty phone shows blank text instead of formatting the country code alone. A null
			// phone throws, and the outer handler logs it, leaving the rest of this row unbound.
			if (phone.equals("")) {
				
				holder.tvPhone.setText("");
				
			} else {
				
				// The country code is joined to the number with no separator before formatting.
				// For example, "+49" and "301234" become "+49301234".
				holder.tvPhone.setText(PhoneNumberUtils.formatNumber(countryCode + phone));
			}						
						
			holder.tvName.setText(customerList.get(pos).name);
			
			// On screens below 9, the address view's text is never set here.
			if(AppData.screenSize >= 9) {
				holder.tvAdress.setText(adress);
			}
									
			// The mail column displays the customer's plate field.
			holder.tvMail.setText(customerList.get(pos).plate);			
			// A new listener is created on each bind so it holds the view and customer now shown
			// in this recycled row.
			holder.row.setOnClickListener(new DynamicOnClickListener(convertView, customerList.get(pos), R.id.primary_target_CostumerItem));
			holder.row.setTag(pos);			
			
			// The old listener must come off before setChecked. Otherwise a recycled view's
			// listener would add or remove the previous row's customer.
			holder.checkBoxSelect.setOnCheckedChangeListener(null);
			boolean isSelected = false;
			// Selection is decided by id, so a different object with the same id still counts as
			// selected.
			for (Customer customerModel : AppData.selectedCustomerOperations) {
				if (customerModel.id == customer.id) {
					isSelected = true;
					break;
				}
			}
			holder.checkBoxSelect.setChecked(isSelected);
			
			//All checked
			if(AppData.selectedCustomerOperations.size() == customerList.size()) {
				
				holder.checkBoxSelect.setChecked(true);
				
				if (pos % 2 == 0){				
					holder.row.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.White));				
				} else {
					holder.row.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.login_text_color_flu2));
				}
				
			}
			
			// An empty selection forces the box off, overriding the id lookup above.
			if(AppData.selectedCustomerOperations.size() == 0) {
				
				holder.checkBoxSelect.setChecked(false);
				
				if (pos % 2 == 0){				
					holder.row.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.White));				
				} else {
					holder.row.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.login_text_color_flu2));
				}
			}
			
			//Colored selection of row
			if (selectedCustomerName != null) {
				
		        // Compares against the name text set just above for this row.
		        if (selectedCustomerName.equals(holder.tvName.getText().toString())) {
		        	
		        	holder.row.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.RowSelection));
			        
		        } else {
		        	//colored rows			
					if (pos % 2 == 0){					
						holder.row.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.White));					
					} else {
						holder.row.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.login_text_color_flu2));
					}
		        }		        
		        
			} else {
				//colored rows			
				if (pos % 2 == 0){				
					holder.row.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.White));				
				} else {
					holder.row.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.login_text_color_flu2));
				}
			}			
			
			// Attached after setChecked, so the programmatic state set above does not trigger it.
			// On check it highlights the row and adds the customer unless its id is already
			// present. On uncheck it restores the stripe and removes the first entry with that id.
			holder.checkBoxSelect.setOnCheckedChangeListener((buttonView, isChecked) -> {
				
				if(isChecked) {
					
					holder.row.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.RowSelection));
					
					// The early return keeps duplicate ids out of the shared selection list.
					for (Customer customerModel : AppData.selectedCustomerOperations) {
						if(customerModel.id == customer.id) {
							return ;							
						}
					}					
					
					AppData.selectedCustomerOperations.add(customer);
					
				} else {
					
					//colored rows					
					if (pos % 2 == 0){					
						holder.row.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.White));					
					} else {
						holder.row.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.login_text_color_flu2));
					}
					
					if(AppData.selectedCustomerOperations.size() > 0) {
						Iterator<Customer> itr = AppData.selectedCustomerOperations.iterator();  
																		
						//iterating through Iterator  
						while (itr.hasNext()) { 
							
							Customer customerModel = itr.next();
							
							if (customerModel.id == customer.id) {								
								// The loop breaks right after removing from the list, so the
								// iterator is not advanced after the list changed.
								AppData.selectedCustomerOperations.remove(customerModel);
								break;								
							}
						}
					}
				}
			});
			
		} catch (Throwable t) {
			
			// Any binding failure is logged and shown through mContext.
			log.error("getView error. " + Util.getErrorAndShowMsg(t, mContext));
			
		}
		
		// The view is returned even when binding failed partway. It stays null if inflation itself
		// failed.
		return convertView;
	}
	
	/**
	 * Handles a tap on a row, using the row view and customer captured when that row was bound.
	 */
	public class DynamicOnClickListener implements View.OnClickListener {	    
		
	    public final View targetConvertView;
	    public final Customer customer;
	    public final int viewId;
	    
	    public DynamicOnClickListener(View convertView, Customer customer, int viewId) {	     
	    	this.viewId 			= viewId;
	    	this.customer 			= customer;
	    	this.targetConvertView 	= convertView;
	    }
	    
	    @Override
	    public void onClick(View v) {
	       
	    	try {
	    		
	    		// Reads the name as it is currently displayed in the captured row view.
	    		TextView tv = (TextView)targetConvertView.findViewById(R.id.tvCostumerNameItem);
	    		
	    		// getView always passes this id, so the branch runs for every listener created
	    		// there.
	    		if (this.viewId == R.id.primary_target_CostumerItem) {
	    			
	    			// Any checked customer makes a row tap clear the highlight without notifying
	    			// observers. With none checked, the tapped name is highlighted and observers
	    			// receive the SELECTED action.
	    			if(AppData.selectedCustomerOperations.size() > 0) {
	    				
	    				selectedCustomerName = null;
	    				notifyDataSetChanged();	
	    				
	    			} else {
	    				
	    				selectedCustomerName = tv.getText().toString();
	    				notifyDataSetChanged();
			            
	    				notifyObservers(customer, customerList, Constants.StockOperaiton.SELECTED.getDescription());
	    			}
	    			
		        }			    			    	
			        
	    	} catch (Throwable t) {
	    		
	    		log.error("onClick error. " + Util.getErrorAndShowMsg(t, mContext));
		    	
		    }
	    }
	}		
	
	/**
	 * notify all the observers.
	 */
	public void notifyObservers(Customer customer, List<Customer> customerList, String action) {		
		
		// Each observer runs in its own try, so a throwing observer does not stop the rest from
		// being called.
		for (CashAddressObserver observer: AppData.mCashAddressObservers) {
			try {
				
				observer.onDataChanged(customer, customerList, action);
				
			} catch (Throwable e) {
				
				e.printStackTrace();
			}
		}		
	}
	
	@Override
	public void onDataChanged(boolean isAllChecked, Customer customer) {
		// Only stores the flag; the rows and selection list are not touched here.
		this.isAllChecked = isAllChecked;
	}	
}
