package com.galnerex.activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.usb.UsbManager;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;
import com.galnerex.R;
import com.galnerex.cashobserver.CashCarWashOrderObserver;
import com.galnerex.cashobserver.CashServiceOrderServicesObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.BusinessData;
import com.galnerex.model.CarService;
import com.galnerex.model.Constants;
import com.galnerex.model.Customer;
import com.galnerex.model.Employee;
import com.galnerex.model.Order;
import com.galnerex.model.Service;
import com.galnerex.model.ServiceOrder;
import com.galnerex.model.ServicePropertyShow;
import com.galnerex.model.ServicePropertyShowWithPosition;
import com.galnerex.service.EmployeeService;
import com.galnerex.service.OrderService;
import com.galnerex.service.RestaurantDataService;
import com.galnerex.service.ServicesService;
import com.galnerex.service.SettingsService;
import com.galnerex.util.GuiUtil;
import com.galnerex.util.IOnBackPressed;
import com.galnerex.util.SmsUtil;
import com.galnerex.util.printer.BluetoothPrinter;
import com.galnerex.util.printer.Printer;
import com.galnerex.util.printer.PrinterService;
import com.galnerex.util.printer.USBPrinter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fragment for a car wash order. It reacts to per-service state changes and employee assignment
 * through onDataChanged, and prints the order's service lines through AsyncTaskPrint.
 */
public class CashRegisterCarWashOrder extends Fragment implements
        CashCarWashOrderObserver, CashServiceOrderServicesObserver, IOnBackPressed {

    public static final Logger log = LoggerFactory
            .getLogger(CashRegisterCarWashOrder.class);

    public Order order;
    public Customer customerSms;

    public RestaurantDataService restaurantDataService;
    public OrderService orderService;
    public ServicesService servicesService;
    public SettingsService settingsService;
    public EmployeeService employeeService;

    public int orderServiceId = -1;

    /**
     * Handles two actions from the observer. "StateChanged" saves the new state of one service,
     * sends customer SMS and refreshes the list. "PersonSelection" opens a dialog that assigns
     * employees to one order service. Any other action string is ignored.
     */
    @Override
    public void onDataChanged(Order.OrderService orderServices, String action) {

        if (action.equals("StateChanged")) {
            log.info("CashRegisterCarWashOrder-> onDataChanged(Order.OrderService orderServices, String action(StateChanged))");
            try {
                // The list is reloaded from storage on every call, so the loop sees the states
                // already saved for the other services of this order.
                List<Order.OrderService> orderServiceList = this.orderService.getOrderServiceList(order.id);
                orderServiceId = (int) order.id;
                boolean isAllCompleted = true;
                for (Order.OrderService service : orderServiceList) {
                    // Only the service whose serviceId matches the changed one is written back.
                    // Every other entry keeps its stored state.
                    if (service.serviceId == orderServices.serviceId) {
                        service.service_state = orderServices.service_state;
                        this.orderService.updateServiceOrderState(order, service.service_state, service.serviceId);
                    }
                    // A single service with a state other than 2 keeps isAllCompleted false. An
                    // order with no services stays true and can still reach the "all completed"
                    // SMS.
                    if (service.service_state != 2) {
                        isAllCompleted = false;
                    }
                    log.info(this.servicesService.getServiceName(service.serviceId) + " -> Order State -> " + service.service_state);
                    // This check runs for every service in the list that is in state 1, not only
                    // the one that just changed. The duration text comes from the changed service
                    // (orderServices.serviceId).
                    if (service.service_state == 1) {
                        Service service2 = servicesService.getService(orderServices.serviceId);
                        if (AppData.isEnableSMSFeature_service) {
                            if (customerSms != null && customerSms.isNotify == 1) {
                                String businessName = restaurantDataService.getData().name;
                                String businessPhoneNumber = restaurantDataService.getData().phoneNumber;

                                // The NETGSM provider passes three gates in order: the SMS setup
                                // must be verified, the counter must not exceed SMS_LIMIT, and the
                                // country code must be "90". Each failure shows an alert and sends
                                // nothing.
                                if (AppData.selectedSmsOption == Constants.SMSOption.NETGSM.getCode()) {
                                    // NetGsm
                                    if (!AppData.isCashRegisterSMSVerified) {
                                        GuiUtil.showAlert(requireActivity(), LoginActivity.getStringResources().getString(R.string.settingsalertsms3), false);
                                    } else if (AppData.smsCount > AppData.SMS_LIMIT) {
                                        GuiUtil.showAlert(requireActivity(), LoginActivity.getStringResources().getString(R.string.smscounterror), false);
                                    } else if (!customerSms.countryCode.equals("90")) {
                                        GuiUtil.showAlert(requireActivity(), LoginActivity.getStringResources().getString(R.string.netgsmerror), false);
                                    } else {
                                        // The counter is raised and saved before the send call, so
                                        // a send that fails still uses up one count.
                                        AppData.smsCount = AppData.smsCount + 1;
                                        settingsService.insertOrUpdate("CASH_REGISTER_SMS_COUNT ", String.valueOf(AppData.smsCount));
                                        SmsUtil.sendServiceStatusSMS(customerSms.phone1, "+" +
                                                customerSms.countryCode, customerSms.name, businessName,
                                                orderServices.ProductName, getActivity(), businessPhoneNumber, String.valueOf(service2.duration));
                                    }
                                } else {
                                    SmsUtil.sendServiceStatusSMS(customerSms.phone1, "+" +
                                            customerSms.countryCode, customerSms.name, businessName,
                                            orderServices.ProductName, getActivity(), businessPhoneNumber, String.valueOf(service2.duration));
                                }
                            }
                        }
                        log.info(this.servicesService.getServiceName(service.serviceId) + " -> Order State ->  SendSMS");
                    }
                }
                // Sent once per call when no service has a state other than 2. The same isNotify
                // flag is checked again below along with the SMS feature switch.
                if (isAllCompleted && customerSms != null) {
                    if (customerSms.isNotify == 1) {
                        log.info("All Completed -> Order State ->  SendSMS");
                        String businessName = restaurantDataService.getData().name;
                        String businessPhoneNumber = restaurantDataService.getData().phoneNumber;

                        if (AppData.isEnableSMSFeature_service) {
                            if (customerSms.isNotify == 1) {

                                if (AppData.selectedSmsOption == Constants.SMSOption.NETGSM.getCode()) {

                                    if (!AppData.isCashRegisterSMSVerified) {
                                        GuiUtil.showAlert(requireActivity(), LoginActivity.getStringResources().getString(R.string.settingsalertsms3), false);
                                    } else if (AppData.smsCount > AppData.SMS_LIMIT) {
                                        GuiUtil.showAlert(requireActivity(), LoginActivity.getStringResources().getString(R.string.smscounterror), false);
                                    } else if (!customerSms.countryCode.equals("90")) {
                                        GuiUtil.showAlert(requireActivity(), LoginActivity.getStringResources().getString(R.string.netgsmerror), false);
                                    } else {
                                        AppData.smsCount = AppData.smsCount + 1;
                                        settingsService.insertOrUpdate("CASH_REGISTER_SMS_COUNT ", String.valueOf(AppData.smsCount));
                                        SmsUtil.sendServiceSMS(customerSms.phone1, "+" +
                                                customerSms.countryCode, customerSms.name, businessName, getActivity(), businessPhoneNumber);
                                    }
                                } else {
                                    SmsUtil.sendServiceSMS(customerSms.phone1, "+" +
                                            customerSms.countryCode, customerSms.name, businessName, getActivity(), businessPhoneNumber);
                                }
                            }
                        }
                    }
                }
                // The list is rebuilt only when nothing above threw. An exception skips the
                // refresh, but state updates already written stay saved.
                initOrders();

            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else if (action.equals("PersonSelection")) {
            log.info("CashRegisterCarWashOrder-> onDataChanged(Order.OrderService orderServices, String action(PersonSelection))");

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_AppCompat_DayNight_Dialog_Alert);
            try {
                // The dialog rows, checkedItems and customerListInfo share one index order. The
                // click handler reads customerListInfo.get(which), so the three must keep the same
                // size and order.
                List<Employee> customerListInfo = employeeService.getCustomerListInfo();

                List<Employee.Order_Employee> orderEmployeeList = orderService.getOrderEmployeeList((int) this.order.id, (int) orderServices.orderserviceId);
                List<Employee> maybeCheckedSelectedEmployeeList = new ArrayList<>();
                List<Boolean> selectedServicePersonId = new ArrayList<>();
                // An employee starts checked if any stored assignment for this order service has
                // the same id. The checked ones also seed the list that OK will save.
                for (Employee employee : customerListInfo) {
                    boolean t = false;
                    for (Employee.Order_Employee employeeId : orderEmployeeList) {
                        if (employee.id == employeeId.employeeId) {
                            t = true;
                            break;
                        }
                    }
                    selectedServicePersonId.add(t);
                    if (t)
                        maybeCheckedSelectedEmployeeList.add(employee);
                }

                final CharSequence[] items = new CharSequence[customerListInfo.size()];
                boolean[] checkedItems = new boolean[selectedServicePersonId.size()];

                int k = 0;
                for (Boolean product : selectedServicePersonId) {
                    checkedItems[k] = product;
                    k++;
                }

                int i = 0;
                for (Employee employee : customerListInfo) {
                    items[i] = employee.name;
                    i++;
                }

                // Items are listed in the same order as customerListInfo
                builder.setMultiChoiceItems(items, checkedItems, (dialog, which, isChecked) -> {
                    checkedItems[which] = isChecked;
                    Employee employee = customerListInfo.get(which);
                    if (isChecked) {
                        if (!maybeCheckedSelectedEmployeeList.contains(employee))
                            maybeCheckedSelectedEmployeeList.add(employee);
                    } else {
                        maybeCheckedSelectedEmployeeList.remove(employee);
                    }
                });

                builder.setPositiveButton(getString(android.R.string
                                .ok),
                        (dialog, which) -> {
                            try {
                                // OK replaces the assignments: all existing rows for this order
                                // service are deleted first, then one row is inserted per checked
                                // employee. If an insert throws, the earlier deletes and inserts
                                // stay done.
                                orderService.deleteAllServicePersonOrderEmployee((int) order.id, (int) orderServices.orderserviceId);
                                for (Employee employee : maybeCheckedSelectedEmployeeList) {
                                    orderService.insertServicePersonOrderEmployee(employee, order, orderServices.orderserviceId);
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                );

                builder.setNegativeButton(getString(android.R.string
                                .cancel),
                        (dialog, which) -> {
                        }
                );

                // Clear deletes every assignment for this order service and ignores the ticks in
                // the dialog.
                builder.setNeutralButton(LoginActivity.getStringResources().getString(R.string.clear), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            orderService.deleteAllServicePersonOrderEmployee((int) order.id, (int) orderServices.orderserviceId);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // The dialog is built and shown even when loading the lists threw, with whatever
            // builder settings were applied before the exception.
            AlertDialog customDialog = builder.create();
            // Back and outside touches do not close the dialog, so it only closes through OK,
            // Cancel or Clear.
            customDialog.setCancelable(false);
            customDialog.show();
        }

    }

    /**
     * Rebuilds AppData.servicequicklist from stored data for carService.orderNo and prints it on
     * the printer type set in AppData.printerType. The type must match one of the three strings
     * exactly; any other value prints nothing.
     */
    public class AsyncTaskPrint extends AsyncTask<Void, Void, Void> {

        public final CarService carService;

        public AsyncTaskPrint(CarService carService) {
            this.carService = carService;
        }

        @Override
        public Void doInBackground(Void... params) {
            if (AppData.printerType.equals("Ethernet Printer")) {
                Order order = null;
                try {
                    order = orderService.getOrder(carService.orderNo);
                    // The shared list is cleared first, so it only ever holds the lines of the
                    // order being printed.
                    AppData.servicequicklist.clear();
                    List<Order.OrderService> orderServiceList1 = orderService.getOrderServiceList(order.id);


                    List<Order.OrderServiceProperty> orderServiceProperties = orderService.getOrderServicePropertyList(order.id);
                    List<ServicePropertyShowWithPosition> serviceProductPropertyShows = new ArrayList<>();

                    // Each stored property is attached to the first order service with the same
                    // serviceId and position. The break stops one property from being listed twice
                    // when lines repeat.
                    for (Order.OrderServiceProperty orderServiceProperty : orderServiceProperties) {
                        for (Order.OrderService orderService : orderServiceList1) {
                            if (orderService.serviceId == orderServiceProperty.serviceId && orderService.position == orderServiceProperty.position) {
                                ServicePropertyShow servicePropertyShow = new ServicePropertyShow(servicesService.getService(orderService.serviceId).serviceName, orderServiceProperty.propName, orderServiceProperty.propPrice);
                                serviceProductPropertyShows.add(new ServicePropertyShowWithPosition(orderService.position, servicePropertyShow));
                                break;
                            }
                        }
                    }


                    // productPropFind is declared outside the loop, so once any service has
                    // matched it stays true for later services that have none. The size check
                    // below then adds those as plain lines with flag 0.
                    boolean productPropFind = false;
                    Service service = null;
                    for (Order.OrderService orderService : orderServiceList1) {
                        List<ServicePropertyShow> contentsList = new ArrayList<>();
                        double total2 = 0.0d;

                        for (ServicePropertyShowWithPosition servicePropertyShow : serviceProductPropertyShows) {
                            service = servicesService.getService(orderService.serviceId);
                            // Properties are matched back by service name and position. Two
                            // services with the same name at the same position would share
                            // properties.
                            if (service.serviceName.equals(servicePropertyShow.servicePropertyShow.serviceName) && servicePropertyShow.position == orderService.position) {
                                contentsList.add(servicePropertyShow.servicePropertyShow);
                                total2 = total2 + servicePropertyShow.servicePropertyShow.propPrice;
                                productPropFind = true;
                            }
                        }

                        if (productPropFind) {
                            // Quantity is stored in thousandths. For example, 1500 gives 1.5,
                            // which is then rounded to at most four decimals through the
                            // DecimalFormat text.
                            double xxAmount = orderService.quantity / 1000.0d;
                            double xAmount = Double.parseDouble(new DecimalFormat("##.####").format(xxAmount));

                            Service service1 = servicesService.getService(orderService.serviceId);
                            // Properties are priced per unit and scaled by the quantity. For
                            // example, a price of 100 with properties 20 and 5 at quantity 1.5
                            // gives (100 + 25) * 1.5 = 187.5.
                            double totalPrice = (service1.price + total2) * xAmount;
                            if (contentsList.size() == 0)
                                AppData.servicequicklist.add(new ServiceOrder(servicesService.getService(orderService.serviceId), orderService.serviceId, service1.serviceName, service1.price, xAmount, 0, service1.price * xAmount, null, orderService.position));
                            else
                                AppData.servicequicklist.add(new ServiceOrder(servicesService.getService(orderService.serviceId), service.id, service.serviceName, service.price, xAmount, 1, totalPrice, contentsList, orderService.position));

                        } else {
                            double xxAmount = orderService.quantity / 1000.0d;
                            double xAmount = Double.parseDouble(new DecimalFormat("##.####").format(xxAmount));
                            Service service1 = servicesService.getService(orderService.serviceId);
                            AppData.servicequicklist.add(new ServiceOrder(servicesService.getService(orderService.serviceId), service1.id, service1.serviceName, service1.price, xAmount, 0, service1.price * xAmount, null, orderService.position));
                        }
                    }
                    BusinessData businessData = restaurantDataService.getData();

                    Printer printer = AppData.printerMain;

                    // Printing needs AppData.printerMain set and a successful connect(). Otherwise
                    // the network printer alert is shown.
                    if (printer != null) {

                        boolean connected = printer.connect();

                        if (connected) {
                            PrinterService printerService = new PrinterService(AppData.printerMain);
                            printerService.setCodePage(AppData.EthPrinterCodePage);
                            printerService.printServiceOrder(AppData.servicequicklist, carService.orderNo, order, businessData);
                            // The paper is cut only when printCutEnable is set, and only after the
                            // whole order has printed.
                            if (AppData.printCutEnable)
                                printerService.cutPart();
                        } else {
                            GuiUtil.showAlert(getActivity(), LoginActivity.mInstance.getString(R.string.Printer_Error_Network), false);
                        }

                    } else {

                        GuiUtil.showAlert(getActivity(), LoginActivity.mInstance.getString(R.string.Printer_Error_Network), false);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            } else if (AppData.printerType.equals("Bluetooth Printer")) {
                Order order = null;
                try {
                    order = orderService.getOrder(carService.orderNo);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                AppData.servicequicklist.clear();
                // Same line building as the Ethernet branch, but it is not inside the try.
                // Exceptions from here through printing are not caught in this method.
                List<Order.OrderService> orderServiceList1 = orderService.getOrderServiceList(order.id);


                List<Order.OrderServiceProperty> orderServiceProperties = orderService.getOrderServicePropertyList(order.id);
                List<ServicePropertyShowWithPosition> serviceProductPropertyShows = new ArrayList<>();

                for (Order.OrderServiceProperty orderServiceProperty : orderServiceProperties) {
                    for (Order.OrderService orderService : orderServiceList1) {
                        if (orderService.serviceId == orderServiceProperty.serviceId && orderService.position == orderServiceProperty.position) {
                            ServicePropertyShow servicePropertyShow = new ServicePropertyShow(servicesService.getService(orderService.serviceId).serviceName, orderServiceProperty.propName, orderServiceProperty.propPrice);
                            serviceProductPropertyShows.add(new ServicePropertyShowWithPosition(orderService.position, servicePropertyShow));
                            break;
                        }
                    }
                }


                Service service = null;
                boolean serviceProductPropFind = false;
                for (Order.OrderService orderService : orderServiceList1) {
                    List<ServicePropertyShow> contentsList = new ArrayList<>();
                    double total2 = 0.0d;

                    for (ServicePropertyShowWithPosition servicePropertyShow : serviceProductPropertyShows) {
                        service = servicesService.getService(orderService.serviceId);
                        if (service.serviceName.equals(servicePropertyShow.servicePropertyShow.serviceName) && servicePropertyShow.position == orderService.position) {
                            contentsList.add(servicePropertyShow.servicePropertyShow);
                            total2 = total2 + servicePropertyShow.servicePropertyShow.propPrice;
                            serviceProductPropFind = true;
                        }
                    }

                    if (serviceProductPropFind) {
                        double xxAmount = orderService.quantity / 1000.0d;
                        double xAmount = Double.parseDouble(new DecimalFormat("##.####").format(xxAmount));

                        Service service1 = servicesService.getService(orderService.serviceId);
                        double totalPrice = (service1.price + total2) * xAmount;
                        if (contentsList.size() == 0)
                            AppData.servicequicklist.add(new ServiceOrder(servicesService.getService(orderService.serviceId), orderService.serviceId, service1.serviceName, service1.price, xAmount, 0, service1.price * xAmount, null, orderService.position));
                        else
                            AppData.servicequicklist.add(new ServiceOrder(servicesService.getService(orderService.serviceId), service.id, service.serviceName, service.price, xAmount, 1, totalPrice, contentsList, orderService.position));

                    } else {
                        double xxAmount = orderService.quantity / 1000.0d;
                        double xAmount = Double.parseDouble(new DecimalFormat("##.####").format(xxAmount));
                        Service service1 = servicesService.getService(orderService.serviceId);
                        AppData.servicequicklist.add(new ServiceOrder(servicesService.getService(orderService.serviceId), service1.id, service1.serviceName, service1.price, xAmount, 0, service1.price * xAmount, null, orderService.position));
                    }
                }
                BusinessData businessData = restaurantDataService.getData();
                BluetoothPrinter printer = new BluetoothPrinter();

                // The connection is reset before every Bluetooth print.
                printer.resetConnection();
                printer.printServiceOrderBluetoothPrinter(AppData.servicequicklist, carService.orderNo, order, businessData);

            } else if (AppData.printerType.equals("USB Printer")) {
                try {
                    Order order;
                    order = orderService.getOrder(carService.orderNo);
                    AppData.servicequicklist.clear();
                    List<Order.OrderService> orderServiceList1 = orderService.getOrderServiceList(order.id);


                    List<Order.OrderServiceProperty> orderServiceProperties = orderService.getOrderServicePropertyList(order.id);
                    List<ServicePropertyShowWithPosition> serviceProductPropertyShows = new ArrayList<>();

                    for (Order.OrderServiceProperty orderServiceProperty : orderServiceProperties) {
                        for (Order.OrderService orderService : orderServiceList1) {
                            if (orderService.serviceId == orderServiceProperty.serviceId && orderService.position == orderServiceProperty.position) {
                                ServicePropertyShow servicePropertyShow = new ServicePropertyShow(servicesService.getService(orderService.serviceId).serviceName, orderServiceProperty.propName, orderServiceProperty.propPrice);
                                serviceProductPropertyShows.add(new ServicePropertyShowWithPosition(orderService.position, servicePropertyShow));
                                break;
                            }
                        }
                    }


                    boolean serviceProductPropFind = false;
                    Service service = null;
                    for (Order.OrderService orderService : orderServiceList1) {
                        List<ServicePropertyShow> contentsList = new ArrayList<>();
                        double total2 = 0.0d;

                        for (ServicePropertyShowWithPosition servicePropertyShow : serviceProductPropertyShows) {
                            service = servicesService.getService(orderService.serviceId);
                            if (service.serviceName.equals(servicePropertyShow.servicePropertyShow.serviceName) && servicePropertyShow.position == orderService.position) {
                                contentsList.add(servicePropertyShow.servicePropertyShow);
                                total2 = total2 + servicePropertyShow.servicePropertyShow.propPrice;
                                serviceProductPropFind = true;
                            }
                        }

                        if (serviceProductPropFind) {
                            double xxAmount = orderService.quantity / 1000.0d;
                            double xAmount = Double.parseDouble(new DecimalFormat("##.####").format(xxAmount));

                            Service service1 = servicesService.getService(orderService.serviceId);
                            double totalPrice = (service1.price + total2) * xAmount;
                            if (contentsList.size() == 0)
                                AppData.servicequicklist.add(new ServiceOrder(servicesService.getService(orderService.serviceId), orderService.serviceId, service1.serviceName, service1.price, xAmount, 0, service1.price * xAmount, null, orderService.position));
                            else
                                AppData.servicequicklist.add(new ServiceOrder(servicesService.getService(orderService.serviceId), service.id, service.serviceName, service.price, xAmount, 1, totalPrice, contentsList, orderService.position));

                        } else {
                            double xxAmount = orderService.quantity / 1000.0d;
                            double xAmount = Double.parseDouble(new DecimalFormat("##.####").format(xxAmount));
                            Service service1 = servicesService.getService(orderService.serviceId);
                            AppData.servicequicklist.add(new ServiceOrder(servicesService.getService(orderService.serviceId), service1.id, service1.serviceName, service1.price, xAmount, 0, service1.price * xAmount, null, orderService.position));
                        }
                    }
                    BusinessData businessData = restaurantDataService.getData();

                    UsbManager usbManager = (UsbManager) getActivity().getSystemService(Context.USB_SERVICE);

                    USBPrinter internalPrinter = new USBPrinter(usbManager);
                    // The device is looked up by the stored vendor and product ids, and the result
                    // replaces AppData.usbPrinter even when it is null. A null result shows the
                    // alert and nothing is printed.
                    AppData.usbPrinter = internalPrinter.search_device(AppData.usbVendorId, AppData.usbProductId);

                    if (AppData.usbPrinter != null) {

                        // Printing goes through a second USBPrinter created from the same
                        // UsbManager. The found device is only used as the check above.
                        USBPrinter mExternalPrinter = new USBPrinter(usbManager);
                        mExternalPrinter.connect();

                        PrinterService mExternalPrinterService = new PrinterService(mExternalPrinter);
                        mExternalPrinterService.setCodePage(AppData.EthPrinterCodePage);
                        mExternalPrinterService.printServiceOrder(AppData.servicequicklist, carService.orderNo, order, businessData);
                        if (AppData.printCutEnable)
                            mExternalPrinterService.cutPart();
                    } else {

                        GuiUtil.showAlert(getActivity(), LoginActivity.getStringResources().getString(R.string.Printer_Error_Network), false);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }


            }
            return null;
        }


    }

}
