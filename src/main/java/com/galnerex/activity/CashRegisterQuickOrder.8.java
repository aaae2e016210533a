package com.galnerex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;

import com.galnerex.R;
import com.galnerex.cashobserver.CashQuickOrder;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Order;
import com.galnerex.model.Product;
import com.galnerex.model.QuickOrder;
import com.galnerex.service.OrderService;
import com.galnerex.service.ProductService;
import com.galnerex.service.SettingsService;
import com.galnerex.util.IOnBackPressed;
import com.galnerex.util.Util;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * List fragment for quick orders. It writes the quick-order basket back as an edited order and
 * hosts the pager adapter for the meal tabs.
 */
public class CashRegisterQuickOrder extends ListFragment implements View.OnClickListener, CashQuickOrder,
		IOnBackPressed {
	
	    public static final Logger log = LoggerFactory.getLogger(CashRegisterQuickOrder.class);

		public final List<SlidingTabsColorsFragment.SamplePagerItem> mTabs = new ArrayList<>();

		public EditText txtOrderNote;

		/**
		 * Payment amounts are static, so every instance shares them. They are in currency units
		 * and are multiplied by 100 when stored.
		 */
		public static double cashPaymentAmount = 0.0;
		public static double creditPaymentAmount = 0.0;
		public static double ticketPaymentAmount = 0.0;
		public final Order order = new Order();

		public OrderService orderService;

		public ProductService productService;

		public SettingsService settingsService;
		
		public double disamount;

		public String refname;

		public double dispercentage;

		/**
		 * Rebuilds the order from AppData.quicList and the payment fields, then saves it as an
		 * UPDATE. Any failure is printed and not thrown.
		 */
		public final void updateTableOrder(){
			log.info("CashRegisterQuickOrder-> "+"updateTableOrder");
			ArrayList<Order.Payment> orderPaymentList;
			ArrayList<Order.OrderProduct> orderMealList;
			ArrayList<Order.OrderProductProperty> orderPropertyList;
			ArrayList<Order.EditHistory> orderEditHistoryList;
			Order.OrderProductProperty orderProductProperty;
			Order.Payment orderPayment;
			Date tempDate;
			try {
				// With a zero price nothing is built or saved.
				if(AppData.price==0){
                    return;
				}
				orderMealList = new ArrayList<>();
				orderPaymentList = new ArrayList<>();
				orderPropertyList = new ArrayList<>();
				orderEditHistoryList = new ArrayList<>();
				order.user = AppData.user;
				long now = System.currentTimeMillis();
				tempDate = new Date(now);
				order.localIPAddress = AppData.localIPAddress;
				if(disamount>0){
					// The amount is stored times 100 (12.5 becomes 1250.0). The percentage is
					// truncated to int.
					order.discount = new Order.Discount(disamount*100, (int) dispercentage, refname);
				} else {
					order.discount = null;
				}
				order.editHistoryList = orderEditHistoryList;
				order.action = Constants.Action.UPDATE;
				order.totalAmount = AppData.price - AppData.discountAmount;
				AppData.orderType = 3;
				order.orderType = 3;
				if(!txtOrderNote.getText().toString().equals("")){
					order.userNote = txtOrderNote.getText().toString();
				}else{
					order.userNote = null;
				}
				order.id = order.id;
				order.stateId = Constants.OrderState.EDITED.getCode();
				// Completed and created both get the current time.
				order.completed = new Date(System.currentTimeMillis());
				order.created = new Date(System.currentTimeMillis());
				for(QuickOrder orderProd : AppData.quicList){
					// A failing item is skipped; the remaining items are still processed.
					try {
						int orderProductCode ;
						orderProductCode = orderProd.mealId;
						int printer = orderProd.product.printable;
						if(orderProd.hasProperty == 1) {
							for(int i = 0; i < orderProd.propertiesList.size(); i++) {
								long orderproductid = -1;
								// If several entries match, the last one's id is kept. If none
								// match, the id stays -1.
								for(Order.OrderProduct orp : orderService.getOrderMealList()){
									if(orp.orderId == (order.id)){
										orderproductid = orp.orderproductId;
									}
								}
								// Quantity is stored in thousandths, truncated to int (1.5 becomes
								// 1500). The flag is 1 only for a positive property price.
								orderProductProperty = new Order.OrderProductProperty(AppData.updatedOrder.id,
										(int) orderproductid,
										orderProductCode,
										orderProd.propertiesList.get(i).propName,
										(int) (orderProd.quantity * 1000),
										(orderProd.propertiesList.get(i).propPrice > 0)? 1 : 0,
										(orderProd.propertiesList.get(i).propPrice),
										orderProd.position);
								orderPropertyList.add(orderProductProperty);
							}
						}
						if (orderProd.product != null && orderProd.product.stockNumber != null) {
							// Stoğu 0'dan büyükse yani takip ediliyorsa stoktan da düşsün
							if (orderProd.product.stockNumber > 0) {
								// Bu yemeğin stoğu güncel halinden alınıyor.
								Product prod = productService.getProduct(orderProd.mealId);
								// The new stock comes from the basket item's stock number minus
								// the quantity truncated to int (10 - (int) 2.7 = 8).
								prod.stockNumber = orderProd.product.stockNumber - (int) orderProd.quantity;
								productService.update(prod);
							}
						}
						long orderProductid = -1;
						for(Order.OrderProduct orp : orderService.getOrderMealList()){
							if(orp.orderId == (order.id)){
								orderProductid = orp.orderproductId;
							}
						}
						double profit;
						// Profit is in thousandths of quantity (price 5, purchase 3, quantity 2
						// gives 4000). A zero purchase price records 0 profit.
						if(orderProd.product.purchasePrice != 0) {
							profit = (orderProd.product.price - orderProd.product.purchasePrice) * orderProd.quantity * 1000;
						} else {
							profit = 0;
						}
						orderMealList.add(
								new Order.OrderProduct(orderProductid,
										orderProductCode,
										orderProd.productName,
										(int) (orderProd.quantity * 1000),
										(int) (orderProd.quantity * 1000),
										0,
										orderProd.totalPrice,
										printer,
										tempDate,
										tempDate,
										orderProd.position,
										profit));
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				// Any overpayment is taken off the cash share only. Price 100 with cash 50 and
				// credit 60 leaves cash at 40.
				if(cashPaymentAmount+creditPaymentAmount+ticketPaymentAmount>AppData.price) {
					cashPaymentAmount = cashPaymentAmount - ((cashPaymentAmount + creditPaymentAmount + ticketPaymentAmount)- AppData.price);
				}
				// Only non-zero amounts become payment rows.
				if (cashPaymentAmount != 0.0) {
					orderPayment = new Order.Payment(1, AppData.updatedOrder.id, Constants.PaymentTypeCode.CASH.getDescription(), cashPaymentAmount*100, AppData.user.username);
					orderPaymentList.add(orderPayment);
				}
				if (creditPaymentAmount != 0.0) {
					orderPayment = new Order.Payment(1, AppData.updatedOrder.id, Constants.PaymentTypeCode.CREDIT_CARD.getDescription(), creditPaymentAmount*100, AppData.user.username);
					orderPaymentList.add(orderPayment);
				}
				if (ticketPaymentAmount != 0.0) {
					orderPayment = new Order.Payment(1, AppData.updatedOrder.id, Constants.PaymentTypeCode.MEAL_PLUG.getDescription(), ticketPaymentAmount*100, AppData.user.username);
					orderPaymentList.add(orderPayment);
				}
				order.orderMealList = orderMealList;
				order.paymentList = orderPaymentList;
				// Only one edit-history entry is added per update.
				orderEditHistoryList.add(new Order.EditHistory(-1, AppData.user.id, Constants.Action.UPDATE.getCode(), Constants.OrderDetailCode.EDITED.getDescription(), tempDate));
				order.editHistoryList = orderEditHistoryList;
				order.orderMealProperties = orderPropertyList;
				try {
					// If the update fails, the ORDER_PRODUCT_ID setting is not refreshed.
					// Navigation below still runs.
					orderService.update("hey", order);
					int maxOrderMealId = orderService.getMaxOrderMealId();
					settingsService.insertOrUpdate("ORDER_PRODUCT_ID", String.valueOf(maxOrderMealId));
				}catch (Throwable e){
					e.printStackTrace();
				}
				try {
					// This compares a fixed string with flavor descriptions. Every branch opens
					// CashRegisterCarWashOrder on the back stack, and if nothing matches there is
					// no navigation.
					if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX.getDescription()) || "galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())) {
						// A missing action bar throws here, and the catch below then skips the
						// fragment change.
						Objects.requireNonNull(requireActivity().getActionBar()).setTitle(getString(R.string.Orders));
						FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.addToBackStack(null);
						fragmentTransaction.replace(R.id.frame_container, new CashRegisterCarWashOrder(), null);
						fragmentTransaction.commit();
					}else if ("galnerexPlayStore".equals(Constants.FlavorType.CAREPOS.getDescription())){
						Objects.requireNonNull(requireActivity().getActionBar()).setTitle(getString(R.string.Orders));
						FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.addToBackStack(null);
						fragmentTransaction.replace(R.id.frame_container, new CashRegisterCarWashOrder(), null);
						fragmentTransaction.commit();
					}else if ("galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription())){
						Objects.requireNonNull(requireActivity().getActionBar()).setTitle(getString(R.string.Orders));
						FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.addToBackStack(null);
						fragmentTransaction.replace(R.id.frame_container, new CashRegisterCarWashOrder(), null);
						fragmentTransaction.commit();
					}else if ("galnerexPlayStore".equals(Constants.FlavorType.TAILORPOS.getDescription())){
						Objects.requireNonNull(requireActivity().getActionBar()).setTitle(getString(R.string.Orders));
						FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.addToBackStack(null);
						fragmentTransaction.replace(R.id.frame_container, new CashRegisterCarWashOrder(), null);
						fragmentTransaction.commit();
					}
				} catch (Throwable t){
					t.printStackTrace();
				}
			} catch (Throwable e){
				e.printStackTrace();
			}
		}

		@Override
		public void onActivityResult(final int requestCode,
				final int resultCode, final Intent data) {
		}

		public class YemekSecFragmentPagerAdapter extends FragmentPagerAdapter {

			public YemekSecFragmentPagerAdapter(FragmentManager fm) {
				super(fm);
			}

			@Override
			// This determines the title for each tab
			public CharSequence getPageTitle(int position) {
				try{
					// An out-of-range position is caught and gives a null title.
					return mTabs.get(position).mTitle;
				}catch (Throwable e) {
					log.error("ServiceFragmentPager getPageTitle error. " + Util.getErrorMsg(e));
					return null;
				}
			}

			// Return the number of tabs.
			@Override
			public int getCount() {
				try {
					return mTabs.size();
				} catch (Throwable e) {
					log.error("ServiceFragmentPager getCount error. " + Util.getErrorMsg(e));
					return 0;
				}
			}

			@Override
			public Fragment getItem(int position) {
				try {
					SlidingTabsColorsFragment.SamplePagerItem itemObj = mTabs.get(position);
					Fragment fragment;
					try {
						// If creation fails, the pager receives null for this position.
						fragment = WaiterMealContentFragment.newInstance(position, itemObj.mTitle, itemObj.mIndicatorColor, itemObj.mDividerColor);
					} catch (Throwable e) {
						fragment = null;
						SlidingTabsColorsFragment.log.error("createFragment2 error. " + Util.getErrorMsg(e));
					}
					return fragment;
				}catch (Throwable e) {
					log.error("ServiceFragmentPager getItem error. " + Util.getErrorMsg(e));
					return null;
				}
			}

			@Override
			public int getItemPosition(Object object){
				// POSITION_NONE makes the pager rebuild every page when the data set changes.
				return POSITION_NONE;
			}
		}
	}
