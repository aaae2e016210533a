/*
 * Builds notification texts for employees and customers about completed services, orders,
 * payments, service status, service completion and reservations, then delivers each text over the
 * channel chosen by AppData.selectedSmsOption. The channels are device SMS, a WhatsApp link, or an
 * HTTP GET to the NetGSM gateway. Each send method builds its text with the line separator its
 * channel expects: a newline for device SMS, CRLF for WhatsApp, and a literal backslash-n for the
 * gateway. It then dispatches on the same option, so the separators match the channel. Gateway
 * sends run on AsyncTaskNetGSM, whose base address comes from getNetGsmUrl. The methods read the
 * shared static state AppData.selectedSmsOption, AppData.ispurchasedSMSPack and
 * AppData.currencyCode, and take their strings from LoginActivity.getStringResources.
 */
package com.galnerex.util;

import static com.galnerex.activity.LoginActivity.getStringResources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.galnerex.R;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Constants.FlavorType;
import com.galnerex.model.Order;
import com.galnerex.model.Service;
import com.galnerex.model.ServicePropertyShow;
import com.galnerex.service.OrderService;
import com.galnerex.service.ServicesService;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Every member is static. The send methods take the caller's Activity so they can start intents
 * and show toasts on it.
 */
public class SmsUtil {
	/**
	 * Picks a two-letter country code in this order: the SIM ISO code, then the network ISO code
	 * unless the phone is CDMA, then the default locale's country. Upper-casing with Locale.US
	 * keeps the result independent of the device language; under a Turkish default locale, "in"
	 * would otherwise become a dotted capital I.
	 */
	public static   String getUserCountry(Context context) {
		if(context!=null) {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if(tm!=null) {
                final String simCountry = tm.getSimCountryIso();
                if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                    return simCountry.toUpperCase(Locale.US);
                }
                else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // network country is unreliable on CDMA
                    String networkCountry = tm.getNetworkCountryIso();
                    if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                        return networkCountry.toUpperCase(Locale.US);
                    }
                }
            }
        }
        // A null context, a null TelephonyManager, or SIM and network codes that are missing or
        // not exactly two characters all end up here.
        String country = Locale.getDefault().getCountry();
        return country != null ? country.toUpperCase(Locale.US) : country;
	   
	}
	/**
	 * The context must be non-null. Only SIM_STATE_READY returns true, so an absent SIM, a PIN- or
	 * PUK-locked SIM, or an unknown state all return false.
	 */
	public static boolean isSimAvailable(Context context) {
		TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		int SIM_STATE = tel.getSimState();
		return (SIM_STATE == TelephonyManager.SIM_STATE_READY);
	}
	/**
	 * Sends an employee a numbered list of completed services. Each item is appended through its
	 * toString. Device SMS and WhatsApp send to code + phonenumber, while the gateway receives
	 * phonenumber alone and strips its own prefix.
	 */
	public static void sendEmployeeSMS(String phonenumber, String code, List servicecomplete, String employeename, Activity activity) {
		StringBuilder smsbuilder = new StringBuilder();
		if(AppData.selectedSmsOption == Constants.SMSOption.DEVICE.getCode() ){
			smsbuilder.append(getStringResources().getString(R.string.smscontent3));
			smsbuilder.append("\n");
			smsbuilder.append(employeename);
			smsbuilder.append("\n");
			// Numbering starts at 1. For items "A" and "B" the device text ends with
			// "\n1)A\n2)B\n" followed by the link.
			int j=0;
			for(Object smsitem:servicecomplete)
			{
				j++;
				smsbuilder.append("\n");
				smsbuilder.append(j);
				smsbuilder.append(")");
				smsbuilder.append(smsitem);
			}
			smsbuilder.append("\n");

			smsbuilder.append("http://www.pos-vendor.example");
		}else if(AppData.selectedSmsOption == Constants.SMSOption.WHATSAPP.getCode()){
			smsbuilder.append(getStringResources().getString(R.string.smscontent3));
			smsbuilder.append("\r\n");
			smsbuilder.append(employeename);
			smsbuilder.append("\r\n");
			int j=0;
			for(Object smsitem:servicecomplete)
			{
				j++;
				smsbuilder.append("\r\n");
				smsbuilder.append(j);
				smsbuilder.append(")");
				smsbuilder.append(smsitem);
			}
			smsbuilder.append("\r\n");
			smsbuilder.append("http://www.pos-vendor.example");
		}
		else {
			// NetGSM messages carry escaped line breaks
			smsbuilder.append(getStringResources().getString(R.string.smscontent3));
			smsbuilder.append("\\n");
			smsbuilder.append(employeename);
			smsbuilder.append("\\n");
			int j=0;
			for(Object smsitem:servicecomplete)
			{
				j++;
				smsbuilder.append("\\n");
				smsbuilder.append(j);
				smsbuilder.append(")");
				smsbuilder.append(smsitem);
			}
			smsbuilder.append("\\n");
			// With a purchased SMS pack, the gateway text leaves out the trailing link; device and
			// WhatsApp texts always carry it.
			if(!AppData.ispurchasedSMSPack){
				smsbuilder.append("http://www.pos-vendor.example");
			}
		}
		String smsdata = smsbuilder.toString();
			// This dispatch tests the same option as the build above, so each body reaches the
			// channel whose separator it uses.
			if(AppData.selectedSmsOption == Constants.SMSOption.DEVICE.getCode() ){

				// When the flavor description equals this literal, the user's messaging app opens
				// with address and body prefilled and the user sends it. Otherwise SmsManager
				// sends at once with no sent or delivery intents, which needs the SEND_SMS
				// permission.
				if("galnerexPlayStore".equals(FlavorType.GALNEREX_PLAYSTORE.getDescription())){
					Intent sendIntent = new Intent(Intent.ACTION_VIEW);
					sendIntent.setData(Uri.parse("smsto:"));
					sendIntent.setType("vnd.android-dir/mms-sms");
					sendIntent.putExtra("address", code + phonenumber);
					sendIntent.putExtra("sms_body", smsdata);
					activity.startActivity(Intent.createChooser(sendIntent, getStringResources().getString(R.string.smscontent4)));

				}else {

				SmsManager smsManager = SmsManager.getDefault();
				smsManager.sendTextMessage(code + phonenumber, null, smsdata, null, null);
				}

			}else if(AppData.selectedSmsOption == Constants.SMSOption.WHATSAPP.getCode() ){

				Intent whatsappIntent = new Intent(Intent.ACTION_VIEW);
				// Uri.encode percent-encodes the body so CRLF, spaces and "&" survive inside the
				// query. The phone part is placed unencoded.
				whatsappIntent.setData(Uri.parse("http://api.whatsapp.com/send?phone="+code + phonenumber+"&text="+Uri.encode(smsdata)));
				whatsappIntent.setPackage("com.whatsapp");
				// Limiting the intent to the WhatsApp package and checking resolveActivity
				// prevents an ActivityNotFoundException. When WhatsApp is not installed, the user
				// sees a toast and nothing is sent.
				if (whatsappIntent.resolveActivity(activity.getPackageManager()) == null) {
					Toast.makeText(activity, getStringResources().getString(R.string.noWhatsapp),Toast.LENGTH_LONG).show();
					return;
				}

				activity.startActivity(whatsappIntent);
			}

		else{

				// The request runs off the main thread. Its failures are only printed inside the
				// task and never reach this caller.
				AsyncTaskNetGSM netGSMasync = new AsyncTaskNetGSM(smsdata,phonenumber);
				netGSMasync.execute();

		}


	}
	/**
	 * Sends the customer an order-received message listing each ordered service with its unit
	 * price, quantity, unit, line total and properties. The lookups, the build and the dispatch
	 * all sit inside one try, so any Exception ends as an OrdermsgError toast.
	 */
	public static void sendOrderInfo(String customername, String phone, OrderService orderService, String employeename, long saleorderno, String phonecode, Activity activity, ServicesService servicesService) {
		try {

			 List<Order.OrderService> orderServiceList=orderService.getOrderServiceList(saleorderno);
			 List<Order.OrderServiceProperty> orderSeriveProps=orderService.getOrderServicePropertyList(saleorderno);

				List<ServicePropertyShow> serviceProps= new ArrayList<>();
				double itemprice=0;
				String price;
				StringBuilder servicebulder= new StringBuilder();
				servicebulder.append(getStringResources()
						.getString(R.string.SaleOrderdetail));
				servicebulder.append(":");
				servicebulder.append("\n");
				// The loop walks every order line. For each line it looks up the service, collects
				// the properties with the same serviceId, and adds their prices into the line
				// total.
				for(Order.OrderService item:orderServiceList ){

					Service servicestemp=servicesService.getService(item.serviceId);
					// Both the property list and itemprice are reset for each service, so one
					// line's properties never leak into the next.
					serviceProps.clear();
					itemprice=0;
				for(Order.OrderServiceProperty item2:orderSeriveProps){

					// Properties are matched by serviceId only. Two order lines for the same
					// service would each collect every property of that service.
					if(item2.serviceId==item.serviceId){

						serviceProps.add(new ServicePropertyShow(servicestemp.serviceName,item2.propName,item2.propPrice));
						// Quantities are stored in thousandths of a unit. A property priced 10 on
						// quantity 2500 adds 10*2500/1000.0 = 25.
						itemprice=itemprice+ item2.propPrice*item.quantity/1000.0;
					}
				}
				DecimalFormat decim = new DecimalFormat("##.##");
					// The line total is property sum + service price * quantity. With price 40 and
					// quantity 2500 that gives 25 + 100 = 125, which the format prints as "125".
					// DecimalFormat "##.##" keeps at most two decimals and drops trailing zeros,
					// so 12.50 prints as "12.5".
					price = decim.format(itemprice+ (servicestemp.price *(item.quantity/1000.0)));
					price = price + " " + AppData.currencyCode;
					if(serviceProps.size()>0){
						servicebulder
								.append(servicestemp.serviceName)
								.append("(")
								.append(servicestemp.price)
								.append(" " + AppData.currencyCode+")").append(" x ")
								.append(decim.format(item.quantity / 1000.0))
								.append(" ")
								.append(servicestemp.unitTypeName)
								.append(" : ")
								.append(price)
								.append("\n");
						// A list's toString gives "[a, b]". Replacing the brackets and commas
						// turns it into " a b". Commas inside property texts are removed as well.
						servicebulder.append(serviceProps.toString().replace("[", " ").replace("]", "").replace(",", ""));
					}else{
						servicebulder
								.append(servicestemp.serviceName)
								.append("(")
								.append(servicestemp.price)
								.append(" " + AppData.currencyCode+")").append(" x ")
								.append(decim.format(item.quantity / 1000.0))
								.append(" ")
								.append(servicestemp.unitTypeName)
								.append(" : ")
								.append(price)
								.append("\n");
					}
				}
			// The detail block is built once with plain newlines and shared by every channel. Only
			// this greeting wrapper changes its separators per channel.
			String kullanici = getStringResources()
					.getString(R.string.dear)
					+ " "
					+ customername
					+ ",\n\n"+getStringResources().getString(R.string.SaleOrderReceiced)+".\n\n"+servicebulder+"\n"+employeename;

			// Device SMS sends to phonecode + phone, with the same chooser-or-SmsManager choice as
			// in sendEmployeeSMS.
			if(AppData.selectedSmsOption == Constants.SMSOption.DEVICE.getCode() ){

				if("galnerexPlayStore".equals(FlavorType.GALNEREX_PLAYSTORE.getDescription())){
					Intent sendIntent = new Intent(Intent.ACTION_VIEW);
					sendIntent.setData(Uri.parse("smsto:"));
					sendIntent.setType("vnd.android-dir/mms-sms");
					sendIntent.putExtra("address", phonecode + phone);
					sendIntent.putExtra("sms_body", kullanici);
					activity.startActivity(Intent.createChooser(sendIntent, "SMS Gönder"));

				}else {

					SmsManager smsManager = SmsManager.getDefault();
					smsManager.sendTextMessage(phonecode + phone, null, kullanici, null, null);

				}

				}else if(AppData.selectedSmsOption == Constants.SMSOption.WHATSAPP.getCode() ){

				// The WhatsApp body repeats the greeting with CRLF breaks and is percent-encoded
				// into the link below.
				String kullanici2 = getStringResources()
						.getString(R.string.dear)
						+ " "
						+ customername
						+ ",\r\n\r\n"+getStringResources().getString(R.string.SaleOrderReceiced)+".\r\n\r\n"+servicebulder+"\r\n"+employeename;


					Intent whatsappIntent = new Intent(Intent.ACTION_VIEW);
					whatsappIntent.setPackage("com.whatsapp");
					whatsappIntent.setData(Uri.parse("http://api.whatsapp.com/send?phone="+phonecode + phone+"&text="+Uri.encode(kullanici2)));
				whatsappIntent.setPackage("com.whatsapp");
				if (whatsappIntent.resolveActivity(activity.getPackageManager()) == null) {
					Toast.makeText(activity, getStringResources().getString(R.string.noWhatsapp),Toast.LENGTH_LONG).show();
					return;
				}

					activity.startActivity(whatsappIntent);



			}else {

					// The gateway body uses escaped line breaks. The task receives phone without
					// phonecode.
					String kullanici2 = getStringResources()
							.getString(R.string.dear)
							+ " "
							+ customername
							+ ",\\n\\n"+getStringResources().getString(R.string.SaleOrderReceiced)+".\\n\\n"+servicebulder+"\\n"+employeename;


					AsyncTaskNetGSM netGSMasync = new AsyncTaskNetGSM(kullanici2,phone);
					netGSMasync.execute();



			}
					

	} catch (Exception e) {
			// Any failure above, including a lookup failure or a null service, reaches the user
			// only as this short toast.
			Toast.makeText(activity, getStringResources().getString(R.string.OrdermsgError), Toast.LENGTH_SHORT).show();
	}
	

	}
	/**
	 * Sends a payment receipt. If loading the order fails, the error is only logged and nothing is
	 * sent. If the payment list fails, the error is only logged and the message is still built.
	 */
	public static void sendPaymentSMS(String phone, String code, String customername, String employeename, Activity activity, String serviceinfo, OrderService orderService, ServicesService servicesService, long saleorderno) {
		// A failed order lookup ends the method before any text is built.
		Order order = null;
		try {
			order=orderService.getOrder(saleorderno);
		} catch (Throwable throwable) {
			throwable.printStackTrace();
			return;
		}

		// These two lookups sit outside any try, so their exceptions propagate to the caller.
		List<Order.OrderService> orderServiceList=orderService.getOrderServiceList(saleorderno);
		List<Order.OrderServiceProperty> orderSeriveProps=orderService.getOrderServicePropertyList(saleorderno);

		List<ServicePropertyShow> serviceProps= new ArrayList<>();
		double itemprice=0;
		String price;
		StringBuilder servicebulder= new StringBuilder();
		servicebulder.append(getStringResources()
				.getString(R.string.SaleOrderdetail));
		servicebulder.append(":");
		servicebulder.append("\n");
		// Uses the same per-service pricing and layout as sendOrderInfo: property prices and the
		// service price are scaled by quantity/1000.0.
		for(Order.OrderService item:orderServiceList ){
			itemprice=0;
			Service servicestemp=servicesService.getService(item.serviceId);
			serviceProps.clear();
					for(Order.OrderServiceProperty item2:orderSeriveProps){
						if(item2.serviceId==item.serviceId){
								serviceProps.add(new ServicePropertyShow(servicestemp.serviceName,item2.propName,item2.propPrice));

								itemprice=itemprice+  item2.propPrice*item.quantity/1000.0;
						}
					}
			DecimalFormat decim = new DecimalFormat("##.##");
				price = decim.format(itemprice+ (servicestemp.price *(item.quantity/1000.0)));
				price = price + " " + AppData.currencyCode;
			if(serviceProps.size()>0){
					servicebulder
							.append(servicestemp.serviceName)
							.append("(")
							.append(servicestemp.price)
							.append(" " + AppData.currencyCode+")").append(" x ")
							.append(decim.format(item.quantity / 1000.0))
							.append(" ")
							.append(servicestemp.unitTypeName)
							.append(" : ")
							.append(price)
							.append("\n");
				servicebulder.append(serviceProps.toString().replace("[", " ").replace("]", "").replace(",", ""));
			}else{
				servicebulder
						.append(servicestemp.serviceName)
						.append("(")
						.append(servicestemp.price)
						.append(" " + AppData.currencyCode+")").append(" x ")
						.append(decim.format(item.quantity / 1000.0))
						.append(" ")
						.append(servicestemp.unitTypeName)
						.append(" : ")
						.append(price)
						.append("\n");
			}
		}
		// The count is the number of order lines, not the sum of their quantities.
		String itemsize=String.valueOf(orderServiceList.size());

		// Stays null when the payment lookup throws. The payment-types text is then left empty,
		// but the total line is still built.
		List<Order.Payment> paymentTypesSelected = null;
		try {
			 paymentTypesSelected =

					orderService.getOrderPaymentList(saleorderno);

		} catch (Throwable e) {
			e.printStackTrace();
		}
		StringBuilder paymentpricebuilder = new StringBuilder();
		String gibi;
		// The total line is the same in both branches; they differ only in whether the
		// payment-types prefix is written.
		if(paymentTypesSelected!=null) {
			paymentpricebuilder.append(getStringResources().getString(R.string.paymentTypeSelected)).append(": ");

			// Every payment type is followed by a comma. Types "Cash" and "Card" give "...:
			// Cash,Card,".
			for (Order.Payment paymentTypeSelected : paymentTypesSelected) {
				paymentpricebuilder.append(paymentTypeSelected.getPaymentType());
				paymentpricebuilder.append(",");
			}
			// The order total is stored in hundredths. A totalAmount of 12550 prints as "125.5"
			// followed by the currency code and a comma.
			gibi = getStringResources().getString(R.string.TotalUPCASE) + "(" + itemsize + ") :" +
					(new DecimalFormat("##.##").format(order.totalAmount /(double) 100) + " " + AppData.currencyCode + ",") + "\n"

					;
		}else {
			gibi = getStringResources().getString(R.string.TotalUPCASE) + "(" + itemsize + ") :" +
					(new DecimalFormat("##.##").format(order.totalAmount /(double) 100) + " " + AppData.currencyCode + ",") + "\n"

					;
		}

			// This default body with plain newlines and the link is what device SMS sends.
			String kullanici2 = getStringResources()
					.getString(R.string.dear)
					+ " "
					+ customername
					+ ",\n"+getStringResources().getString(R.string.smscontent7)+".\n\n"+servicebulder+"\n\n"+gibi+""+paymentpricebuilder+"\n\n"+employeename+".\nhttp://www.pos-vendor.example";
		// For the gateway, the text is rebuilt with escaped line breaks.
		if(AppData.selectedSmsOption == Constants.SMSOption.NETGSM.getCode() ){
					kullanici2 = getStringResources()
							.getString(R.string.dear)
							+ " "
							+ customername
							+ ",\\n"+getStringResources().getString(R.string.smscontent7)+".\\n\\n"+servicebulder+"\\n\\n"+gibi+""+paymentpricebuilder+"\\n\\n"+employeename +".\\nhttp://www.pos-vendor.example";


			// With a purchased pack, serviceinfo takes the place of the trailing link in the
			// gateway text.
			if(AppData.ispurchasedSMSPack){
						kullanici2 = getStringResources()
								.getString(R.string.dear)
								   + " "
									+ customername
									+ ",\\n"+getStringResources().getString(R.string.smscontent7)+".\\n\\n"+servicebulder+"\\n\\n"+gibi+""+paymentpricebuilder+"\\n\\n"+employeename+".\\n"+serviceinfo+".\\n";

					}
				}

			// Device SMS sends to code + phone.
			if(AppData.selectedSmsOption == Constants.SMSOption.DEVICE.getCode() ){

				if("galnerexPlayStore".equals(FlavorType.GALNEREX_PLAYSTORE.getDescription())){
					Intent sendIntent = new Intent(Intent.ACTION_VIEW);
					sendIntent.setData(Uri.parse("smsto:"));
					sendIntent.setType("vnd.android-dir/mms-sms");
					sendIntent.putExtra("address", code + phone);
					sendIntent.putExtra("sms_body", kullanici2);
					activity.startActivity(Intent.createChooser(sendIntent, "SMS Gönder"));

				}else {

					SmsManager smsManager = SmsManager.getDefault();
					smsManager.sendTextMessage(code + phone, null, kullanici2, null, null);

				}


			}else if(AppData.selectedSmsOption == Constants.SMSOption.WHATSAPP.getCode() ){

				// WhatsApp gets its own CRLF rebuild. serviceinfo is not included.
				kullanici2 = getStringResources()
								.getString(R.string.dear)
								 + " "
								 + customername
								 + ",\r\n"+getStringResources().getString(R.string.smscontent7)+".\r\n\r\n"
								 +servicebulder+"\r\n\r\n"
								+gibi
								+paymentpricebuilder
								+"\r\n\r\n"
								+employeename+".\r\nhttp://www.pos-vendor.example";


					Intent whatsappIntent = new Intent(Intent.ACTION_VIEW);
		           whatsappIntent.setPackage("com.whatsapp");
		           whatsappIntent.setData(Uri.parse("http://api.whatsapp.com/send?phone="+code + phone+"&text="+Uri.encode(kullanici2)));
				whatsappIntent.setPackage("com.whatsapp");
				if (whatsappIntent.resolveActivity(activity.getPackageManager()) == null) {
					Toast.makeText(activity, getStringResources().getString(R.string.noWhatsapp),Toast.LENGTH_LONG).show();
					return;
				}

					activity.startActivity(whatsappIntent);
			}else {
					// The gateway task receives phone without code.
					AsyncTaskNetGSM netGSMasync = new AsyncTaskNetGSM(kullanici2,phone);
					netGSMasync.execute();
						

		}
	

	
	}

 /**
  * Sends a status update made of the greeting, the smscontent8 text, the caller's sms text with
  * the duration in parentheses, and the employee name. serviceinfo appears only in the gateway
  * text.
  */
 public static void sendServiceStatusSMS(String phone, String code, String customername, String employeename, String sms, Activity activity, String serviceinfo, String durationstr) {
  String kullanici2 = getStringResources()
		.getString(R.string.dear)
		 + " "
		 + customername
		 + ",\n"+getStringResources().getString(R.string.smscontent8)+"\n"
		 +sms+" ( "+getStringResources().getString(R.string.Service_Duration)+" "+durationstr+" )"+" \n"
		 +employeename+".\nhttp://www.pos-vendor.example";

	 // The gateway variant adds serviceinfo after the employee name.
	 if(AppData.selectedSmsOption == Constants.SMSOption.NETGSM.getCode() ){
		 kullanici2 = getStringResources()
				 .getString(R.string.dear)
				 + " "
				 + customername
				 + ",\\n"+getStringResources().getString(R.string.smscontent8)+"\\n"
				 +sms+" ( "+getStringResources().getString(R.string.Service_Duration)+" "+durationstr+" )"+" \\n"
				 +employeename+" "+serviceinfo+".\\nhttp://www.pos-vendor.example";


		 // A purchased pack drops the trailing link from the gateway text.
		 if(AppData.ispurchasedSMSPack){
			 kullanici2 = getStringResources()
					 .getString(R.string.dear)
					  + " "
					 + customername
					 + ",\\n"+getStringResources().getString(R.string.smscontent8)+"\\n"
					 +sms+" ( "+getStringResources().getString(R.string.Service_Duration)+" "+durationstr+" )"+" \\n"
					 +employeename+" "+serviceinfo+".\\n";

		 }

	 }

	 // Device SMS sends the default body built first.
	 if(AppData.selectedSmsOption == Constants.SMSOption.DEVICE.getCode() ){

	if("galnerexPlayStore".equals(FlavorType.GALNEREX_PLAYSTORE.getDescription())){
		Intent sendIntent = new Intent(Intent.ACTION_VIEW);
		sendIntent.setData(Uri.parse("smsto:"));
		sendIntent.setType("vnd.android-dir/mms-sms");
		sendIntent.putExtra("address", code + phone);
		sendIntent.putExtra("sms_body", kullanici2);
		activity.startActivity(Intent.createChooser(sendIntent, "SMS Gönder"));

	}else {

		SmsManager smsManager = SmsManager.getDefault();
		smsManager.sendTextMessage(code + phone, null,
				kullanici2,
				null, null);
	}

		}else if(AppData.selectedSmsOption == Constants.SMSOption.WHATSAPP.getCode() ){


		 // The WhatsApp body is rebuilt with CRLF and percent-encoded into the link.
		 kullanici2 = getStringResources()
				 .getString(R.string.dear)
				 + " "
				 + customername
				 + ",\r\n"
				 + getStringResources().getString(R.string.smscontent8)+"\r\n"
				 +sms+" ( "+getStringResources().getString(R.string.Service_Duration)+" "+durationstr+" )"+" \r\n"
				 +employeename+".\r\nhttp://www.pos-vendor.example";


		Intent whatsappIntent = new Intent(Intent.ACTION_VIEW);
		whatsappIntent.setData(Uri.parse("http://api.whatsapp.com/send?phone="+code + phone+"&text="+Uri.encode(kullanici2)));
	 whatsappIntent.setPackage("com.whatsapp");
	 if (whatsappIntent.resolveActivity(activity.getPackageManager()) == null) {
		 Toast.makeText(activity, getStringResources().getString(R.string.noWhatsapp),Toast.LENGTH_LONG).show();
		 return;
	 }

	 activity.startActivity(whatsappIntent);
 	}else {
		 // The gateway task receives phone without code.
		 AsyncTaskNetGSM netGSMasync = new AsyncTaskNetGSM(kullanici2,phone);
		 netGSMasync.execute();
		 }

 }

	/** Settings key that can hold the gateway address (tests point it at a local replacement). */
	public static final String NETGSM_URL_KEY = "NETGSM_URL";
	/** System property read when the settings key is absent. */
	public static final String NETGSM_URL_PROPERTY = "galnerex.netgsm.url";
	/** The gateway address used when neither the setting nor the property is given. */
	public static final String NETGSM_URL = "https://api.netgsm.com.tr/sms/send/get/";

	/**
	 * The gateway address: the NETGSM_URL setting, else the galnerex.netgsm.url system property,
	 * else NETGSM_URL.
	 */
	public static String getNetGsmUrl() {
		String url = null;
		// Any Throwable raised while reading the setting through the application component is
		// printed, and the lookup falls through to the system property.
		try {
			url = AppData.mainApplication.getComponent().getSettingsService().getValue(NETGSM_URL_KEY);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		// An empty setting counts as absent.
		if (url == null || url.isEmpty()) {
			// System.getProperty returns NETGSM_URL when the property is not set.
			url = System.getProperty(NETGSM_URL_PROPERTY, NETGSM_URL);
		}
		return url;
	}

	/**
	 * Carries one message and one number to the gateway. Like any AsyncTask, an instance can run
	 * execute only once; a second call throws IllegalStateException.
	 */
	public static class AsyncTaskNetGSM extends AsyncTask<Void, Void, Void> {
		public final String mesage,phoneNumber;
		public AsyncTaskNetGSM(String mesage,String phoneNumber) {
			this.mesage=mesage;
			this.phoneNumber=phoneNumber;
		}

		@Override
		public Void doInBackground(Void... params) {
			try {
				// The message is URL-encoded as UTF-8. Literal backslash-n sequences written by
				// the callers are encoded like ordinary characters.
				String data = URLEncoder.encode(mesage, "utf-8");
				// Removing all whitespace first means "+90 555" becomes "+90555" before the prefix
				// check below.
				String number = phoneNumber.replaceAll("\\s+","");

		// drop a leading trunk prefix or plus sign
		String	telstr = number.substring(0, 1);
				// Only one leading character is dropped: "+90555" becomes "90555" and "0555"
				// becomes "555". An empty number makes substring throw, which the outer catch
				// prints.
				if(telstr.equals("0") || telstr.equals("+")){
					number = number.substring(1);
				}
		String	numbercode = URLEncoder.encode(number, "utf-8");
		String	languge = "TR";
		// The query joins fixed account and header values, the encoded number, the encoded message
		// and language "TR".
		String query = "usercode="+"YOUR_USERCODE"+"&password="+"YOUR_PASSWORD"+"&gsmno="+numbercode+"&message="+data+"&msgheader="+"SMSHEADER"+"&dil="+languge;

				// The query is appended after "?" to the configured base address.
				URL url = new URL(getNetGsmUrl()+"?"+query);

				HttpURLConnection con = (HttpURLConnection)url.openConnection();
				try {
				con.setRequestMethod("GET");
				con.setRequestProperty( "User-Agent", "Mozilla/5.0" );
				// getInputStream sends the request and throws an IOException for an error status,
				// which the outer catch prints. try-with-resources closes the reader.
				try (BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()))) {
				String inputLine;
				StringBuilder content = new StringBuilder();
				while ((inputLine = in.readLine()) != null) {
					content.append(inputLine);
                    }
				}
				} finally {
					// The connection is released even when reading fails.
					con.disconnect();
				}



			} catch (Exception e) {
				e.printStackTrace();
            }
			// AsyncTask with a Void result requires a return value, so the method returns null.
			return null;
        }
    }

	/**
	 * Sends a service notice built from the greeting, the smscontent5 text and the employee name.
	 * serviceinfo appears only in the gateway text.
	 */
	public static void sendServiceSMS(String phone, String code, String customername, String employeename, Activity activity, String serviceinfo) {
	String	kullanici = getStringResources().getString(R.string.dear)
				+ " "
				+ customername
				+ ",\n"+getStringResources().getString(R.string.smscontent5)+"\n"
				+employeename+".\nhttp://www.pos-vendor.example";
			// The gateway text uses escaped line breaks. A purchased pack then removes the link.
			if(AppData.selectedSmsOption == Constants.SMSOption.NETGSM.getCode() ){
				kullanici = getStringResources().getString(R.string.dear)
						+ " "
						+ customername
						+ ",\\n"+getStringResources().getString(R.string.smscontent5)+"\\n"
						+employeename+" "+serviceinfo+".\\nhttp://www.pos-vendor.example";


				if(AppData.ispurchasedSMSPack){
					kullanici = getStringResources().getString(R.string.dear)
							+ " "
							+ customername
							+ ",\\n"+getStringResources().getString(R.string.smscontent5)+"\\n"
							+employeename+" "+serviceinfo+".\\n";

				}

			}
			// Device SMS sends to code + phone.
			if(AppData.selectedSmsOption == Constants.SMSOption.DEVICE.getCode() ){

				if("galnerexPlayStore".equals(FlavorType.GALNEREX_PLAYSTORE.getDescription())){
					Intent sendIntent = new Intent(Intent.ACTION_VIEW);
					sendIntent.setData(Uri.parse("smsto:"));
					sendIntent.setType("vnd.android-dir/mms-sms");
					sendIntent.putExtra("address", code + phone);
					sendIntent.putExtra("sms_body", kullanici);
					activity.startActivity(Intent.createChooser(sendIntent, "SMS Gönder"));

				}else {

					SmsManager smsManager = SmsManager.getDefault();
					smsManager.sendTextMessage(code + phone, null,
							kullanici,
							null, null);
				}}else if(AppData.selectedSmsOption == Constants.SMSOption.WHATSAPP.getCode() ){

			// This greeting is a fixed literal, while the other bodies in this method take it from
			// R.string.dear.
			String	kullanici2 ="Sayın "+customername+",\r\n"+getStringResources().getString(R.string.smscontent5)+"\r\n"+
					employeename+".\r\nhttp://www.pos-vendor.example";

					Intent whatsappIntent = new Intent(Intent.ACTION_VIEW);
		           whatsappIntent.setData(Uri.parse("http://api.whatsapp.com/send?phone="+code + phone+"&text="+Uri.encode(kullanici2)));
				whatsappIntent.setPackage("com.whatsapp");
				if (whatsappIntent.resolveActivity(activity.getPackageManager()) == null) {
					Toast.makeText(activity , getStringResources().getString(R.string.noWhatsapp),Toast.LENGTH_LONG).show();
					return;
				}

					activity.startActivity(whatsappIntent);
			}else {
					// The gateway task receives phone without code.
					AsyncTaskNetGSM netGSMasync = new AsyncTaskNetGSM(kullanici,phone);
					netGSMasync.execute();
						

		}

	}

	/**
	 * Sends a reservation message: the greeting, the date with smscontent1, and serviceinfo.
	 * employeeinfo is added only in the gateway text.
	 */
	public static void sendRezervationSMS(String phone, String code, String customername, String date, String serviceinfo, Activity activity, String employeeinfo) {
	String	kullanici = getStringResources().getString(R.string.dear)
				+ " "
				+ customername
				+ ",\n"+date+" "+getStringResources().getString(R.string.smscontent1)+"\n"
				+serviceinfo+".\nhttp://www.pos-vendor.example";
			// A purchased pack again swaps the gateway link out. The link stays in the device and
			// WhatsApp texts.
			if(AppData.selectedSmsOption == Constants.SMSOption.NETGSM.getCode()){
				kullanici = getStringResources().getString(R.string.dear)
						+ " "
						+ customername
						+ ",\\n"+date+" "+getStringResources().getString(R.string.smscontent1)+"\\n"
						+serviceinfo+" "+employeeinfo+".\\nhttp://www.pos-vendor.example";


				if(AppData.ispurchasedSMSPack){
					kullanici = getStringResources().getString(R.string.dear)
							+ " "
							+ customername
							+ ",\\n"+date+" "+getStringResources().getString(R.string.smscontent1)+"\\n"
							+serviceinfo+" "+employeeinfo+".\\n";


				}

			}
			// Device SMS sends to code + phone.
			if(AppData.selectedSmsOption == Constants.SMSOption.DEVICE.getCode() ){

			if("galnerexPlayStore".equals(FlavorType.GALNEREX_PLAYSTORE.getDescription())){
				Intent sendIntent = new Intent(Intent.ACTION_VIEW);
				sendIntent.setData(Uri.parse("smsto:"));
				sendIntent.setType("vnd.android-dir/mms-sms");
				sendIntent.putExtra("address", code + phone);
				sendIntent.putExtra("sms_body", kullanici);
				activity.startActivity(Intent.createChooser(sendIntent, "SMS Gönder"));

			}else {

				SmsManager smsManager = SmsManager.getDefault();
				smsManager.sendTextMessage(code + phone, null,
						kullanici,
						null, null);
			}}else if(AppData.selectedSmsOption == Constants.SMSOption.WHATSAPP.getCode() ){

			// This body puts a space after each CRLF before the service info and the link.
			String kullanici2 = getStringResources().getString(R.string.dear)+" "+customername+",\r\n"+date+" "+getStringResources().getString(R.string.smscontent1)+"\r\n "+serviceinfo+".\r\n http://www.pos-vendor.example";
			Intent whatsappIntent = new Intent(Intent.ACTION_VIEW);
			whatsappIntent.setData(Uri.parse("http://api.whatsapp.com/send?phone="+code + phone+"&text="+Uri.encode(kullanici2)));
			whatsappIntent.setPackage("com.whatsapp");
			if (whatsappIntent.resolveActivity(activity.getPackageManager()) == null) {
				Toast.makeText(activity , getStringResources().getString(R.string.noWhatsapp),Toast.LENGTH_LONG).show();
				return;
			}
			activity.startActivity(whatsappIntent);
				}else {
					// The gateway task receives phone without code.
					AsyncTaskNetGSM netGSMasync = new AsyncTaskNetGSM(kullanici,phone);
					netGSMasync.execute();
						

		}
	

	}

	/**
	 * Sends a reservation notice that puts the customer's phone in parentheses after the name. The
	 * same phone, prefixed with code, is also the recipient for device SMS and WhatsApp.
	 */
	public static void sendRezervationNotifySms(String phone, String code, String customername, String date, String serviceinfo, Activity activity, String employeeinfo) {
	String	kullanici = getStringResources().getString(R.string.dear)
				+ " "
				+ customername
				+ "( "+phone+" )"+",\n"+date+" "
					+getStringResources().getString(R.string.smscontent2)+"\n"
				+serviceinfo+".\nhttp://www.pos-vendor.example";
			// The gateway variant adds employeeinfo. A purchased pack drops the link.
			if(AppData.selectedSmsOption == Constants.SMSOption.NETGSM.getCode() ){
				kullanici = getStringResources().getString(R.string.dear)
						+ " "
						+ customername
						+ "( "+phone+" )"+",\\n"+date+" "
						+getStringResources().getString(R.string.smscontent2)+"\\n"
						+serviceinfo+" "+employeeinfo+".\\nhttp://www.pos-vendor.example";



				if(AppData.ispurchasedSMSPack){
					kullanici = getStringResources().getString(R.string.dear)
							+ " "
							+ customername
							+ "( "+phone+" )"+",\\n"+date+" "
							+getStringResources().getString(R.string.smscontent2)+"\\n"
							+serviceinfo+" "+employeeinfo+".\\n";
				}

			}
			// Device SMS sends to code + phone.
			if(AppData.selectedSmsOption == Constants.SMSOption.DEVICE.getCode() ){

			if("galnerexPlayStore".equals(FlavorType.GALNEREX_PLAYSTORE.getDescription())){
				Intent sendIntent = new Intent(Intent.ACTION_VIEW);
				sendIntent.setData(Uri.parse("smsto:"));
				sendIntent.setType("vnd.android-dir/mms-sms");
				sendIntent.putExtra("address", code + phone);
				sendIntent.putExtra("sms_body", kullanici);
				activity.startActivity(Intent.createChooser(sendIntent, "SMS Gönder"));

			}else {

				SmsManager smsManager = SmsManager.getDefault();
				smsManager.sendTextMessage(code + phone, null,
						kullanici,
						null, null);}
			}else if(AppData.selectedSmsOption == Constants.SMSOption.WHATSAPP.getCode() ){

			// The WhatsApp body uses CRLF breaks and leaves out employeeinfo.
			String	  kullanici2 = getStringResources().getString(R.string.dear)
					+ " "
					+ customername+"( "+phone+" )"
					+ ",\r\n"+date+" "+getStringResources().getString(R.string.smscontent2)+"\r\n"
					+serviceinfo+".\r\nhttp://www.pos-vendor.example";



				Intent whatsappIntent = new Intent(Intent.ACTION_VIEW);
                whatsappIntent.setData(Uri.parse("http://api.whatsapp.com/send?phone="+code + phone+"&text="+Uri.encode(kullanici2)));
				whatsappIntent.setPackage("com.whatsapp");
				if (whatsappIntent.resolveActivity(activity.getPackageManager()) == null) {
					Toast.makeText(activity , getStringResources().getString(R.string.noWhatsapp),Toast.LENGTH_LONG).show();
					return;
				}


					activity.startActivity(whatsappIntent);
			}else {
				// The gateway task receives phone without code.
				AsyncTaskNetGSM netGSMasync = new AsyncTaskNetGSM(kullanici,phone);
				netGSMasync.execute();
			}
	

	}

}
