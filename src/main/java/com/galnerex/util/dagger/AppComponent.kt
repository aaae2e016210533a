/*
 * Declares the root of the Dagger graph. Each abstract property is a provision method that Dagger
 * implements in the generated DaggerAppComponent, which MainApplication builds with an AppModule
 * and keeps as its component. Callers get the data-access objects and services by reading these
 * properties instead of constructing them. AppModule declares no provider methods, so each listed
 * type must come from an @Inject constructor in its own class. The component has no scope
 * annotation, so Dagger builds a new instance on each property read unless a binding is marked
 * @Reusable.
 */
package com.galnerex.util.dagger

import com.galnerex.dao.BusinessDataDao
import com.galnerex.dao.CustomerDao
import com.galnerex.dao.EmployeeDao
import com.galnerex.dao.ExpenseDao
import com.galnerex.dao.GiftDao
import com.galnerex.dao.OrderDao
import com.galnerex.dao.PaymentDao
import com.galnerex.dao.PlayStoreHistoryDao
import com.galnerex.dao.PrinterDao
import com.galnerex.dao.ProductCategoryDao
import com.galnerex.dao.ProductDao
import com.galnerex.dao.PropertyDao
import com.galnerex.dao.PropertyOfServicesDao
import com.galnerex.dao.ServiceCategoryDao
import com.galnerex.dao.ServiceDao
import com.galnerex.dao.ServiceFieldDao
import com.galnerex.dao.SettingsDao
import com.galnerex.dao.StockHistoryDao
import com.galnerex.dao.SurveyDao
import com.galnerex.dao.SystemStatusDao
import com.galnerex.dao.UnitTypeDao
import com.galnerex.dao.UserDao
import com.galnerex.service.CustomerService
import com.galnerex.service.EmployeeService
import com.galnerex.service.ExpenseService
import com.galnerex.service.GiftService
import com.galnerex.service.OrderService
import com.galnerex.service.PaymentService
import com.galnerex.service.PlayStoreHistoryService
import com.galnerex.service.PreferenceService
import com.galnerex.service.PrinterService
import com.galnerex.service.ProductCategoryService
import com.galnerex.service.ProductService
import com.galnerex.service.PropertyOfServicesService
import com.galnerex.service.PropertyService
import com.galnerex.service.ReportService
import com.galnerex.service.RestaurantDataService
import com.galnerex.service.ServiceCategoryService
import com.galnerex.service.ServiceFieldService
import com.galnerex.service.ServicesService
import com.galnerex.service.SettingsService
import com.galnerex.service.StockHistoryService
import com.galnerex.service.SurveyService
import com.galnerex.service.SystemStatusService
import com.galnerex.service.UnitTypeService
import com.galnerex.service.UserService
import dagger.Component

/**
 * The generated builder gets an appModule(...) setter, and MainApplication calls it with an
 * AppModule instance.
 */
@Component(modules = [AppModule::class])
interface AppComponent {
    /**
     * The property names become the generated accessor names (getUnitTypeDao() from Java), so
     * renaming one changes every caller.
     */
    val unitTypeDao: UnitTypeDao
    val productDao: ProductDao
    val orderDao: OrderDao
    val playStoreHistoryDao: PlayStoreHistoryDao
    val printerDao: PrinterDao
    val productCategoryDao: ProductCategoryDao
    val stockHistoryDao: StockHistoryDao
    val restaurantDataDao: BusinessDataDao
    val expenseDao: ExpenseDao
    val systemStatusDao: SystemStatusDao
    val employeeDao: EmployeeDao
    val customerDao: CustomerDao
    val propertyDao: PropertyDao
    val propertOfServicesDao: PropertyOfServicesDao
    val serviceFieldDao: ServiceFieldDao
    val giftDao: GiftDao
    val serviceCategoryDao: ServiceCategoryDao
    val serviceDao: ServiceDao
    val settingsDao: SettingsDao
    val surveyDao: SurveyDao
    val paymentDao: PaymentDao
    val userDao: UserDao

    /**
     * Service types are listed after the DAOs. Adding an entry here only exposes a type; Dagger
     * must still be able to construct it as described above.
     */
    val productService: ProductService
    val orderService: OrderService
    val expenseService: ExpenseService
    val restaurantDataService: RestaurantDataService
    val stockHistoryService: StockHistoryService
    val playStoreHistoryService: PlayStoreHistoryService
    val printerService: PrinterService
    val productCategoryService: ProductCategoryService
    val unitTypeService: UnitTypeService
    val userService: UserService
    val systemStatusService: SystemStatusService
    val employeeService: EmployeeService
    val customerService: CustomerService
    val preferenceService: PreferenceService
    val propertyService: PropertyService
    val propertyOfServicesService: PropertyOfServicesService
    val serviceFieldService: ServiceFieldService
    val servicesService: ServicesService
    val serviceCategoryService: ServiceCategoryService
    val giftService: GiftService
    val paymentService: PaymentService
    val settingsService: SettingsService
    val surveyService: SurveyService
    val reportService: ReportService
}
