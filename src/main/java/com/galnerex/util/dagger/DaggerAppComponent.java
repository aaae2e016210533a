/*
 * Builds the application's object graph from an AppModule. Builder collects the module, and
 * build() rejects a missing one before constructing the component. The constructor's initialize
 * step wraps one factory per binding in DoubleCheck and stores it in a provider field. Each public
 * getter delegates to its field's get(), so the first call for a type runs the factory and later
 * calls on the same component return that cached object. Nothing is instantiated until a getter is
 * called. Separate component instances keep separate caches, so callers that need one shared DAO
 * or service must share one component.
 */
package com.galnerex.util.dagger;

import com.galnerex.dao.BusinessDataDao;
import com.galnerex.dao.CustomerDao;
import com.galnerex.dao.EmployeeDao;
import com.galnerex.dao.ExpenseDao;
import com.galnerex.dao.GiftDao;
import com.galnerex.dao.OrderDao;
import com.galnerex.dao.PaymentDao;
import com.galnerex.dao.PlayStoreHistoryDao;
import com.galnerex.dao.PrinterDao;
import com.galnerex.dao.ProductCategoryDao;
import com.galnerex.dao.ProductDao;
import com.galnerex.dao.PropertyDao;
import com.galnerex.dao.PropertyOfServicesDao;
import com.galnerex.dao.ServiceCategoryDao;
import com.galnerex.dao.ServiceDao;
import com.galnerex.dao.ServiceFieldDao;
import com.galnerex.dao.SettingsDao;
import com.galnerex.dao.StockHistoryDao;
import com.galnerex.dao.SurveyDao;
import com.galnerex.dao.SystemStatusDao;
import com.galnerex.dao.UnitTypeDao;
import com.galnerex.dao.UserDao;
import com.galnerex.service.CustomerService;
import com.galnerex.service.EmployeeService;
import com.galnerex.service.ExpenseService;
import com.galnerex.service.GiftService;
import com.galnerex.service.OrderService;
import com.galnerex.service.PaymentService;
import com.galnerex.service.PlayStoreHistoryService;
import com.galnerex.service.PreferenceService;
import com.galnerex.service.PrinterService;
import com.galnerex.service.ProductCategoryService;
import com.galnerex.service.ProductService;
import com.galnerex.service.PropertyOfServicesService;
import com.galnerex.service.PropertyService;
import com.galnerex.service.ReportService;
import com.galnerex.service.RestaurantDataService;
import com.galnerex.service.ServiceCategoryService;
import com.galnerex.service.ServiceFieldService;
import com.galnerex.service.ServicesService;
import com.galnerex.service.SettingsService;
import com.galnerex.service.StockHistoryService;
import com.galnerex.service.SurveyService;
import com.galnerex.service.SystemStatusService;
import com.galnerex.service.UnitTypeService;
import com.galnerex.service.UserService;

import dagger.internal.DoubleCheck;

import java.util.Objects;

import javax.inject.Provider;

/**
 * Implements AppComponent by pairing every interface getter with one provider field; the field
 * must be assigned in initialize before its getter runs, or the getter throws
 * NullPointerException.
 */
public final class DaggerAppComponent implements AppComponent {
    /**
     * Provider fields are public and non-final, but initialize assigns each one exactly once from
     * the constructor. Reassigning one from outside replaces its cache, so later getter calls
     * could return a different object than earlier ones did.
     */
    public javax.inject.Provider<CustomerDao> providegetCustomerDaoProvider;

    public javax.inject.Provider<CustomerService> providegetCustomerServiceProvider;

    public javax.inject.Provider<EmployeeDao> providegetEmployeeDaoProvider;

    public javax.inject.Provider<EmployeeService> providegetEmployeeServiceProvider;

    public javax.inject.Provider<ExpenseDao> providegetExpenseDaoProvider;

    public javax.inject.Provider<ExpenseService> providegetExpenseServiceProvider;

    public javax.inject.Provider<GiftDao> providegetGiftDaoProvider;

    public javax.inject.Provider<GiftService> providegetGiftServiceProvider;

    public javax.inject.Provider<OrderDao> providegetOrderDaoProvider;

    public javax.inject.Provider<OrderService> providegetOrderServiceProvider;

    public javax.inject.Provider<PaymentDao> providegetPaymentDaoProvider;

    public javax.inject.Provider<PaymentService> providegetPaymentServiceProvider;

    public javax.inject.Provider<PlayStoreHistoryDao> providegetPlayStoreHistoryDaoProvider;

    public javax.inject.Provider<PlayStoreHistoryService> providegetPlayStoreHistoryServiceProvider;

    public javax.inject.Provider<PreferenceService> providegetPreferenceServiceProvider;

    public javax.inject.Provider<PrinterDao> providegetPrinterDaoProvider;

    public javax.inject.Provider<PrinterService> providegetPrinterServiceProvider;

    public javax.inject.Provider<ProductCategoryDao> providegetProductCategoryDaoProvider;

    public javax.inject.Provider<ProductCategoryService> providegetProductCategoryServiceProvider;

    public javax.inject.Provider<ProductDao> providegetProductDaoProvider;

    public javax.inject.Provider<ProductService> providegetProductServiceProvider;

    /**
     * Note the spelling PropertOf in this field; its factory class and getter use the same
     * spelling, so search for it as written when tracing this binding.
     */
    public javax.inject.Provider<PropertyOfServicesDao> providegetPropertOfServicesDaoProvider;

    public javax.inject.Provider<PropertyDao> providegetPropertyDaoProvider;

    public javax.inject.Provider<PropertyOfServicesService> providegetPropertyOfServicesServiceProvider;

    public javax.inject.Provider<PropertyService> providegetPropertyServiceProvider;

    /**
     * ReportService and PreferenceService have no DAO field beside them here; each is built only
     * from its own factory and module.
     */
    public javax.inject.Provider<ReportService> providegetReportServiceProvider;

    /**
     * Typed BusinessDataDao although its name says RestaurantData; getRestaurantDataDao returns
     * this field, so renaming either side must keep the two in step.
     */
    public javax.inject.Provider<BusinessDataDao> providegetRestaurantDataDaoProvider;

    public javax.inject.Provider<RestaurantDataService> providegetRestaurantDataServiceProvider;

    public javax.inject.Provider<ServiceCategoryDao> providegetServiceCategoryDaoProvider;

    public javax.inject.Provider<ServiceCategoryService> providegetServiceCategoryServiceProvider;

    public javax.inject.Provider<ServiceDao> providegetServicesDaoProvider;

    public javax.inject.Provider<ServiceFieldDao> providegetServiceFieldDaoProvider;

    public javax.inject.Provider<ServiceFieldService> providegetServiceFieldServiceProvider;

    public javax.inject.Provider<ServicesService> providegetServicesServiceProvider;

    public javax.inject.Provider<SettingsDao> providegetSettingsDaoProvider;

    public javax.inject.Provider<SettingsService> providegetSettingsServiceProvider;

    public javax.inject.Provider<StockHistoryDao> providegetStockHistoryDaoProvider;

    public javax.inject.Provider<StockHistoryService> providegetStockHistoryServiceProvider;

    public javax.inject.Provider<SurveyDao> providegetSurveyDaoProvider;

    public javax.inject.Provider<SurveyService> providegetSurveyServiceProvider;

    public javax.inject.Provider<SystemStatusDao> providegetSystemStatusDaoProvider;

    public javax.inject.Provider<SystemStatusService> providegetSystemStatusServiceProvider;

    public javax.inject.Provider<UnitTypeService> providegetUnitTypeServiceProvider;

    public javax.inject.Provider<UserDao> providegetUserDaoProvider;

    public javax.inject.Provider<UserService> providegetUserServiceProvider;

    /**
     * Unlike its neighbours, this name has no get after provide; it backs getUnitTypeDao, so look
     * it up by type rather than by the usual prefix.
     */
    public javax.inject.Provider<UnitTypeDao> provideUnitTypeDaoProvider;

    /**
     * Builder.build() is the normal path and checks the module first. Calling this public
     * constructor with null skips that check; for factories whose get() calls
     * Objects.requireNonNull, the failure then shows only at the first getter call instead of
     * here.
     */
    public DaggerAppComponent(AppModule appModule) {
        initialize(appModule);
    }

    /**
     * Entry point for callers: chain appModule(...) then build(); the Builder's private
     * constructor makes this the only way to obtain a Builder.
     */
    public static Builder builder() {
        return new Builder();
    }

    // Each factory is wrapped in a DoubleCheck so every dependency is created once
    @SuppressWarnings("unchecked")
    private void initialize(final AppModule appModuleParam) {
        // DoubleCheck.provider only wraps the factory, so no service or DAO is created here. The
        // first get() on the wrapper calls the factory under a lock, stores the result, and hands
        // back that same object afterwards; if the factory throws, nothing is stored and the next
        // call tries again. The raw factories return Object, which is why assigning them to typed
        // fields needs the unchecked suppression above.
        this.providegetSettingsServiceProvider = DoubleCheck.provider(new AppModule_ProvidegetSettingsServiceFactory(appModuleParam));
        this.providegetSettingsDaoProvider = DoubleCheck.provider(new AppModule_ProvidegetSettingsDaoFactory(appModuleParam));
        // Example: getUserService() called twice returns one UserServiceImpl, because the first
        // call runs AppModule_ProvidegetUserServiceFactory.get(), which builds a new one, and the
        // second finds it already cached in this wrapper.
        this.providegetUserServiceProvider = DoubleCheck.provider(new AppModule_ProvidegetUserServiceFactory(appModuleParam));
        // Same pattern as the line above: the UserDaoImpl built on the first getUserDao() call is
        // reused for the lifetime of this component.
        this.providegetUserDaoProvider = DoubleCheck.provider(new AppModule_ProvidegetUserDaoFactory(appModuleParam));
        this.providegetProductServiceProvider = DoubleCheck.provider(new AppModule_ProvidegetProductServiceFactory(appModuleParam));
        this.providegetProductDaoProvider = DoubleCheck.provider(new AppModule_ProvidegetProductDaoFactory(appModuleParam));
        this.providegetProductCategoryServiceProvider = DoubleCheck.provider(new AppModule_ProvidegetProductCategoryServiceFactory(appModuleParam));
        this.providegetProductCategoryDaoProvider = DoubleCheck.provider(new AppModule_ProvidegetProductCategoryDaoFactory(appModuleParam));
        this.providegetServicesServiceProvider = DoubleCheck.provider(new AppModule_ProvidegetServicesServiceFactory(appModuleParam));
        this.providegetServicesDaoProvider = DoubleCheck.provider(new AppModule_ProvidegetServicesDaoFactory(appModuleParam));
        this.providegetServiceCategoryServiceProvider = DoubleCheck.provider(new AppModule_ProvidegetServiceCategoryServiceFactory(appModuleParam));
        this.providegetServiceCategoryDaoProvider = DoubleCheck.provider(new AppModule_ProvidegetServiceCategoryDaoFactory(appModuleParam));
        // The unit-type service and DAO use differently named fields and factories, but each still
        // gets its own DoubleCheck, so the two bindings cache independently.
        this.providegetUnitTypeServiceProvider = DoubleCheck.provider(new AppModule_ProvidegetUnitTypeServiceFactory(appModuleParam));
        this.provideUnitTypeDaoProvider = DoubleCheck.provider(new AppModule_ProvideUnitTypeDaoFactory(appModuleParam));
        this.providegetPropertyServiceProvider = DoubleCheck.provider(new AppModule_ProvidegetPropertyServiceFactory(appModuleParam));
        this.providegetPropertyDaoProvider = DoubleCheck.provider(new AppModule_ProvidegetPropertyDaoFactory(appModuleParam));
        this.providegetOrderServiceProvider = DoubleCheck.provider(new AppModule_ProvidegetOrderServiceFactory(appModuleParam));
        this.providegetOrderDaoProvider = DoubleCheck.provider(new AppModule_ProvidegetOrderDaoFactory(appModuleParam));
        // The factory alone returns a new SystemStatusServiceImpl per get(); only this wrapper
        // turns it into one shared instance, so exposing the raw factory instead would hand every
        // caller its own copy.
        this.providegetSystemStatusServiceProvider = DoubleCheck.provider(new AppModule_ProvidegetSystemStatusServiceFactory(appModuleParam));
        this.providegetSystemStatusDaoProvider = DoubleCheck.provider(new AppModule_ProvidegetSystemStatusDaoFactory(appModuleParam));
        this.providegetPrinterServiceProvider = DoubleCheck.provider(new AppModule_ProvidegetPrinterServiceFactory(appModuleParam));
        this.providegetPrinterDaoProvider = DoubleCheck.provider(new AppModule_ProvidegetPrinterDaoFactory(appModuleParam));
        this.providegetRestaurantDataServiceProvider = DoubleCheck.provider(new AppModule_ProvidegetRestaurantDataServiceFactory(appModuleParam));
        // The wrapper is stored under the BusinessDataDao type, so whatever this factory returns
        // must be assignable to that type; otherwise getRestaurantDataDao fails at its first call,
        // not here.
        this.providegetRestaurantDataDaoProvider = DoubleCheck.provider(new AppModule_ProvidegetRestaurantDataDaoFactory(appModuleParam));
        this.providegetStockHistoryServiceProvider = DoubleCheck.provider(new AppModule_ProvidegetStockHistoryServiceFactory(appModuleParam));
        this.providegetStockHistoryDaoProvider = DoubleCheck.provider(new AppModule_ProvidegetStockHistoryDaoFactory(appModuleParam));
        this.providegetCustomerServiceProvider = DoubleCheck.provider(new AppModule_ProvidegetCustomerServiceFactory(appModuleParam));
        this.providegetCustomerDaoProvider = DoubleCheck.provider(new AppModule_ProvidegetCustomerDaoFactory(appModuleParam));
        this.providegetReportServiceProvider = DoubleCheck.provider(new AppModule_ProvidegetReportServiceFactory(appModuleParam));
        this.providegetPreferenceServiceProvider = DoubleCheck.provider(new AppModule_ProvidegetPreferenceServiceFactory(appModuleParam));
        this.providegetPlayStoreHistoryServiceProvider = DoubleCheck.provider(new AppModule_ProvidegetPlayStoreHistoryServiceFactory(appModuleParam));
        this.providegetPlayStoreHistoryDaoProvider = DoubleCheck.provider(new AppModule_ProvidegetPlayStoreHistoryDaoFactory(appModuleParam));
        this.providegetEmployeeServiceProvider = DoubleCheck.provider(new AppModule_ProvidegetEmployeeServiceFactory(appModuleParam));
        this.providegetEmployeeDaoProvider = DoubleCheck.provider(new AppModule_ProvidegetEmployeeDaoFactory(appModuleParam));
        this.providegetPropertyOfServicesServiceProvider = DoubleCheck.provider(new AppModule_ProvidegetPropertyOfServicesServiceFactory(appModuleParam));
        this.providegetPropertOfServicesDaoProvider = DoubleCheck.provider(new AppModule_ProvidegetPropertOfServicesDaoFactory(appModuleParam));
        this.providegetServiceFieldServiceProvider = DoubleCheck.provider(new AppModule_ProvidegetServiceFieldServiceFactory(appModuleParam));
        this.providegetServiceFieldDaoProvider = DoubleCheck.provider(new AppModule_ProvidegetServiceFieldDaoFactory(appModuleParam));
        this.providegetExpenseServiceProvider = DoubleCheck.provider(new AppModule_ProvidegetExpenseServiceFactory(appModuleParam));
        this.providegetExpenseDaoProvider = DoubleCheck.provider(new AppModule_ProvidegetExpenseDaoFactory(appModuleParam));
        this.providegetPaymentServiceProvider = DoubleCheck.provider(new AppModule_ProvidegetPaymentServiceFactory(appModuleParam));
        this.providegetPaymentDaoProvider = DoubleCheck.provider(new AppModule_ProvidegetPaymentDaoFactory(appModuleParam));
        this.providegetGiftServiceProvider = DoubleCheck.provider(new AppModule_ProvidegetGiftServiceFactory(appModuleParam));
        this.providegetGiftDaoProvider = DoubleCheck.provider(new AppModule_ProvidegetGiftDaoFactory(appModuleParam));
        this.providegetSurveyServiceProvider = DoubleCheck.provider(new AppModule_ProvidegetSurveyServiceFactory(appModuleParam));
        // Every factory here receives only the module and never another provider, so these
        // assignments can be reordered freely. Adding a binding means a new field, a new line in
        // this method and a matching getter below.
        this.providegetSurveyDaoProvider = DoubleCheck.provider(new AppModule_ProvidegetSurveyDaoFactory(appModuleParam));
    }

    /**
     * Each getter is a one-line delegate. The first call on this component builds the object
     * through the wrapped factory, later calls return the same one, and concurrent first calls
     * still yield a single instance because of DoubleCheck's locking. The factory result is erased
     * to Object, so the cast to the declared return type happens here, and an incompatible object
     * fails with ClassCastException at this call.
     */
    @Override
    public CustomerDao getCustomerDao() {
        return providegetCustomerDaoProvider.get();
    }

    @Override
    public CustomerService getCustomerService() {
        return providegetCustomerServiceProvider.get();
    }

    @Override
    public EmployeeDao getEmployeeDao() {
        return providegetEmployeeDaoProvider.get();
    }

    @Override
    public EmployeeService getEmployeeService() {
        return providegetEmployeeServiceProvider.get();
    }

    @Override
    public ExpenseDao getExpenseDao() {
        return providegetExpenseDaoProvider.get();
    }

    @Override
    public ExpenseService getExpenseService() {
        return providegetExpenseServiceProvider.get();
    }

    @Override
    public GiftDao getGiftDao() {
        return providegetGiftDaoProvider.get();
    }

    @Override
    public GiftService getGiftService() {
        return providegetGiftServiceProvider.get();
    }

    @Override
    public OrderDao getOrderDao() {
        return providegetOrderDaoProvider.get();
    }

    @Override
    public OrderService getOrderService() {
        return providegetOrderServiceProvider.get();
    }

    @Override
    public PaymentDao getPaymentDao() {
        return providegetPaymentDaoProvider.get();
    }

    @Override
    public PaymentService getPaymentService() {
        return providegetPaymentServiceProvider.get();
    }

    @Override
    public PlayStoreHistoryDao getPlayStoreHistoryDao() {
        return providegetPlayStoreHistoryDaoProvider.get();
    }

    @Override
    public PlayStoreHistoryService getPlayStoreHistoryService() {
        return providegetPlayStoreHistoryServiceProvider.get();
    }

    @Override
    public PreferenceService getPreferenceService() {
        return providegetPreferenceServiceProvider.get();
    }

    @Override
    public PrinterDao getPrinterDao() {
        return providegetPrinterDaoProvider.get();
    }

    @Override
    public PrinterService getPrinterService() {
        return providegetPrinterServiceProvider.get();
    }

    @Override
    public ProductCategoryDao getProductCategoryDao() {
        return providegetProductCategoryDaoProvider.get();
    }

    @Override
    public ProductCategoryService getProductCategoryService() {
        return providegetProductCategoryServiceProvider.get();
    }

    @Override
    public ProductDao getProductDao() {
        return providegetProductDaoProvider.get();
    }

    @Override
    public ProductService getProductService() {
        return providegetProductServiceProvider.get();
    }

    @Override
    public PropertyOfServicesDao getPropertOfServicesDao() {
        return providegetPropertOfServicesDaoProvider.get();
    }

    @Override
    public PropertyDao getPropertyDao() {
        return providegetPropertyDaoProvider.get();
    }

    @Override
    public PropertyOfServicesService getPropertyOfServicesService() {
        return providegetPropertyOfServicesServiceProvider.get();
    }

    @Override
    public PropertyService getPropertyService() {
        return providegetPropertyServiceProvider.get();
    }

    @Override
    public ReportService getReportService() {
        return providegetReportServiceProvider.get();
    }

    /**
     * Returns BusinessDataDao under the RestaurantData name, reading
     * providegetRestaurantDataDaoProvider.
     */
    @Override
    public BusinessDataDao getRestaurantDataDao() {
        return providegetRestaurantDataDaoProvider.get();
    }

    @Override
    public RestaurantDataService getRestaurantDataService() {
        return providegetRestaurantDataServiceProvider.get();
    }

    @Override
    public ServiceCategoryDao getServiceCategoryDao() {
        return providegetServiceCategoryDaoProvider.get();
    }

    @Override
    public ServiceCategoryService getServiceCategoryService() {
        return providegetServiceCategoryServiceProvider.get();
    }

    /**
     * Reads providegetServicesDaoProvider (plural Services), while getServicesService reads the
     * service field; keep these pairings when editing.
     */
    @Override
    public ServiceDao getServiceDao() {
        return providegetServicesDaoProvider.get();
    }

    @Override
    public ServiceFieldDao getServiceFieldDao() {
        return providegetServiceFieldDaoProvider.get();
    }

    @Override
    public ServiceFieldService getServiceFieldService() {
        return providegetServiceFieldServiceProvider.get();
    }

    @Override
    public ServicesService getServicesService() {
        return providegetServicesServiceProvider.get();
    }

    @Override
    public SettingsDao getSettingsDao() {
        return providegetSettingsDaoProvider.get();
    }

    @Override
    public SettingsService getSettingsService() {
        return providegetSettingsServiceProvider.get();
    }

    @Override
    public StockHistoryDao getStockHistoryDao() {
        return providegetStockHistoryDaoProvider.get();
    }

    @Override
    public StockHistoryService getStockHistoryService() {
        return providegetStockHistoryServiceProvider.get();
    }

    @Override
    public SurveyDao getSurveyDao() {
        return providegetSurveyDaoProvider.get();
    }

    @Override
    public SurveyService getSurveyService() {
        return providegetSurveyServiceProvider.get();
    }

    @Override
    public SystemStatusDao getSystemStatusDao() {
        return providegetSystemStatusDaoProvider.get();
    }

    @Override
    public SystemStatusService getSystemStatusService() {
        return providegetSystemStatusServiceProvider.get();
    }

    /**
     * Reads provideUnitTypeDaoProvider, the one field without get in its name, not
     * providegetUnitTypeServiceProvider used below.
     */
    @Override
    public UnitTypeDao getUnitTypeDao() {
        return provideUnitTypeDaoProvider.get();
    }

    @Override
    public UnitTypeService getUnitTypeService() {
        return providegetUnitTypeServiceProvider.get();
    }

    /**
     * Returns the UserDaoImpl built by AppModule_ProvidegetUserDaoFactory on the first call and
     * cached thereafter.
     */
    @Override
    public UserDao getUserDao() {
        return providegetUserDaoProvider.get();
    }

    /**
     * Last getter; every abstract AppComponent method needs a matching override in this class, or
     * the class no longer compiles.
     */
    @Override
    public UserService getUserService() {
        return providegetUserServiceProvider.get();
    }

    /**
     * Collects the single required module before the component exists. build() can be called more
     * than once, and each call creates a new component with its own empty caches, sharing only the
     * module.
     */
    public static final class Builder {
        /**
         * Stays null until appModule(...) is called; build() treats null as not set.
         */
        private AppModule appModule;

        private Builder() {
        }

        /**
         * Rejects null at once with NullPointerException, so build() sees no module only if this
         * was never called. A second call replaces the earlier module. Returns this for chaining.
         */
        public Builder appModule(AppModule appModule) {
            Objects.requireNonNull(appModule);
            this.appModule = appModule;
            return this;
        }

        /**
         * Fails with IllegalStateException instead of creating a component whose factories would
         * hold no module.
         */
        public AppComponent build() {
            // Catches a builder that never received a module. The message reads e.g.
            // "com.galnerex.util.dagger.AppModule must be set".
            if (appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            // The builder's module is handed to the constructor, so every factory created in
            // initialize receives this same AppModule.
            return new DaggerAppComponent(appModule);
        }
    }
}
