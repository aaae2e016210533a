/*
 * Robolectric tests that drive the data layer through the services of the application's dependency
 * component. Each test gets the application and its component in setUp, saves records through a
 * service and reads them back through the same or another service. Some checks go straight to
 * SQLite through AppData.dbHelper. The tests rely on seeded data: users named by the Cash1 and
 * Service1 string resources, at least two products and two services, and more than two product and
 * service categories. Private helpers build unsaved orders and store a two-line service order,
 * which several tests then edit, re-save or delete.
 */
package com.galnerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Customer;
import com.galnerex.model.Employee;
import com.galnerex.model.Expense;
import com.galnerex.model.Order;
import com.galnerex.model.Product;
import com.galnerex.model.ProductCategory;
import com.galnerex.model.Property;
import com.galnerex.model.Service;
import com.galnerex.model.ServiceCategory;
import com.galnerex.model.User;
import com.galnerex.service.OrderService;
import com.galnerex.service.ProductCategoryService;
import com.galnerex.service.ProductService;
import com.galnerex.service.PropertyService;
import com.galnerex.service.ServiceCategoryService;
import com.galnerex.service.ServicesService;
import com.galnerex.service.UserService;
import com.galnerex.util.dagger.AppComponent;
import com.galnerex.util.dagger.MainApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The data layer as MainApplication (named in the manifest) builds it. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /**
     * Robolectric creates this application; the cast fails if the manifest names another
     * application class.
     */
    private MainApplication app;
    /**
     * Every service used below comes from this component.
     */
    private AppComponent component;

    @Before
    public void setUp() {
        // Read again before each test, so each test works with the application Robolectric set up
        // for that run.
        app = (MainApplication) RuntimeEnvironment.getApplication();
        component = app.component;
    }

    @Test
    public void appStartsWithItsComponentAndTheSeededGalnerexDatabase() {
        // assertSame checks identity, so the published instance must be this exact object, not an
        // equal copy.
        assertSame(app, AppData.mainApplication);
        assertNotNull(component.getUserService());

        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        // Only the end of the path is compared, so the directory Robolectric places the file in
        // does not matter.
        assertTrue(db.getPath().endsWith(Constants.Database_Name.GALNEREX.getDescription()));
        Set<String> tables = new HashSet<>();
        // sqlite_master has one row per table; try-with-resources closes the cursor once every
        // name is read.
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null)) {
            while (c.moveToNext()) {
                tables.add(c.getString(0));
            }
        }
        // containsAll lets extra tables pass, and the set's contents become the failure message.
        assertTrue(tables.toString(), tables.containsAll(
                java.util.Arrays.asList("ORDERS", "ORDER_PRODUCT", "PRODUCTS", "PRODUCT_CATEGORY", "PROPERTY", "USER", "PLAYSTORE_HISTORY")));

        Set<String> users = new HashSet<>();
        // Usernames go into a set, so the checks below do not depend on list order.
        for (User u : component.getUserService().getUserList()) {
            users.add(u.username);
        }
        // the user list leaves out master, which is seeded all the same
        assertNotNull(component.getUserService().getUser("master"));
        // The expected names come from string resources, so the check follows whatever text those
        // resources hold.
        assertTrue(users.toString(), users.contains(app.getString(R.string.Cash1)));
        assertTrue(users.toString(), users.contains(app.getString(R.string.Service1)));
        // Only non-empty lists are required, not a fixed count.
        assertTrue(component.getProductService().getProductList().size() > 0);
        assertTrue(component.getProductCategoryService().getProductCategoryList().size() > 0);
    }

    @Test
    public void productWithCategoryAndPropertyIsSavedAndReadBack() {
        ProductCategoryService categories = component.getProductCategoryService();
        ProductService products = component.getProductService();
        PropertyService properties = component.getPropertyService();

        categories.add("Juices");
        assertTrue(categories.isExists("Juices"));
        // The id is found by the category name, so the product can be linked to it.
        int categoryId = categories.getId("Juices");

        Product product = new Product();
        product.mealName = "Orange juice";
        product.price = 12.5;
        product.categoryId = categoryId;
        product.enabled = 1;
        product.printable = 1;
        // Any value add returns is ignored, and the id is looked up by the product name.
        products.add(product);
        int productId = products.getProductId("Orange juice");
        assertTrue(productId > 0);

        Property property = new Property();
        // The property is tied to the product through its id in mealId.
        property.mealId = productId;
        property.propName = "Large";
        property.priceable = 1;
        property.price = 3.0;
        properties.add(property);

        Product stored = products.getProduct(productId);
        assertEquals("Orange juice", stored.mealName);
        assertEquals(12.5, stored.price, 0.001);
        assertEquals(categoryId, stored.categoryId);
        // Filtering by the new category gives exactly one product, because only this test's
        // product is in it.
        assertEquals(1, products.getProductList(categoryId).size());
        List<Property> storedProperties = properties.getPropList(productId);
        assertEquals(1, storedProperties.size());
        assertEquals("Large", storedProperties.get(0).propName);
        // the property price is kept scaled by 100 and read back as stored
        assertEquals(300.0, storedProperties.get(0).price, 0.001);
    }

    @Test
    public void orderWithTwoLinesIsSavedAndReadBackWithItsTotal() throws Throwable {
        OrderService orders = component.getOrderService();
        // get(1) below throws if the seeded catalogue holds fewer than two products.
        List<Product> catalogue = component.getProductService().getProductList();
        Product first = catalogue.get(0);
        Product second = catalogue.get(1);

        Order order = newOrder(R.string.Cash1);
        // Two of the first product plus one of the second: with prices 10 and 5 this is 25, which
        // reads back as 2500.
        order.totalAmount = 2 * first.price + second.price;
        Date now = new Date();
        List<Order.OrderProduct> lines = new ArrayList<>();
        // The line price is twice the unit price, matching the two units counted in the total; -1
        // is the same unsaved-id mark that newOrder uses for the order.
        lines.add(new Order.OrderProduct(-1, first.id, first.mealName, 2000, 2000, 0,
                2 * first.price, 1, now, now, 0, 0));
        lines.add(new Order.OrderProduct(-1, second.id, second.mealName, 1000, 1000, 0,
                second.price, 1, now, now, 1, 0));
        order.orderMealList = lines;

        // The returned id is the key for every read below.
        long id = orders.insert("test", order);

        Order stored = orders.getOrder(id);
        // TOTAL_AMOUNT is kept scaled by 100
        assertEquals(order.totalAmount * 100, stored.totalAmount, 0.001);
        List<Order.OrderProduct> storedLines = orders.getOrderMealList(id);
        assertEquals(2, storedLines.size());
        Set<Integer> productIds = new HashSet<>();
        // The line order that comes back is not asserted; only the set of product ids is.
        for (Order.OrderProduct line : storedLines) {
            productIds.add(line.productId);
        }
        assertTrue(productIds.contains(first.id));
        assertTrue(productIds.contains(second.id));
        // the orders board's lists by tab: tab 3 reads the same orders as tab 1
        assertTrue(orders.getOrderList(3).stream().anyMatch(o -> o.id == id));
    }

    /** Two seeded service ids, as the service order entry offers them. */
    private static int[] twoServices() {
        // Reads the SERVICES table directly and takes the two lowest ids; the table needs at least
        // two rows.
        try (Cursor c = AppData.dbHelper.getWritableDatabase().rawQuery("SELECT ID FROM SERVICES ORDER BY ID LIMIT 2", null)) {
            c.moveToNext();
            int first = c.getInt(0);
            c.moveToNext();
            return new int[]{first, c.getInt(0)};
        }
    }

    /** A new order, not stored yet, taken by the seeded user of that name. */
    private Order newOrder(int userName) {
        Order order = new Order();
        // An id of -1 with the INSERT action makes the services treat the order as new.
        order.id = -1;
        order.stateId = -1;
        order.action = Constants.Action.INSERT;
        // Takes a resource id and looks up the user by the name that resource holds.
        order.user = component.getUserService().getUser(app.getString(userName));
        return order;
    }

    /** A service order with two open lines (positions 0 and 1), a priced property on the second. */
    private long insertServiceOrder(OrderService orders, Customer.Order_Customer link, int[] services) throws Throwable {
        Order order = newOrder(R.string.Service1);
        Date now = new Date();
        // The last arguments before the date give the positions 0 and 1, which the re-save test
        // checks later.
        order.orderServiceList.add(new Order.OrderService(-1, services[0], "Wash", 1000, 1000, 0, 20, 1, null, null, 0, now, 0, 0));
        order.orderServiceList.add(new Order.OrderService(-1, services[1], "Polish", 1000, 1000, 0, 30, 1, null, null, 1, now, 0, 0));
        // The property names the second service by its service id, because no line has a stored id
        // yet; the re-save test checks that it ends up bound to that line's orderserviceId.
        order.orderServicePropertyList.add(new Order.OrderServiceProperty(-1, -1, services[1], "Wax", 1000, 1, 2.5, 1));
        // The customer link is saved along with the order, and the new order's id is returned.
        return orders.insertService("test", order, link);
    }

    @Test
    public void aServiceOrderSavedTwiceKeepsItsPropertyOnItsOwnLine() throws Throwable {
        OrderService orders = component.getOrderService();
        int[] services = twoServices();
        Customer.Order_Customer link = new Customer.Order_Customer(-1, 1, 0, 50, 5, 0, new Date());
        long id = insertServiceOrder(orders, link, services);

        // saved again twice as the pay and complete steps do: lines and properties read back
        for (int i = 0; i < 2; i++) {
            // Each pass rebuilds the order from what the last save stored, then sets the user, the
            // action and both lists before saving again.
            Order stored = orders.getOrder(id);
            stored.user = component.getUserService().getUser(app.getString(R.string.Service1));
            stored.action = Constants.Action.UPDATE;
            stored.orderServiceList = orders.getOrderServiceList(id);
            stored.orderServicePropertyList = orders.getOrderServicePropertyList(id);
            orders.updateServiceOrder("test", stored, link);
        }

        List<Order.OrderServiceProperty> props = orders.getOrderServicePropertyList(id);
        // Exactly one property after two re-saves: a save neither duplicates nor drops it.
        assertEquals(1, props.size());
        for (Order.OrderService line : orders.getOrderServiceList(id)) {
            // Only the second service's line carries the property, so only it is checked, for
            // position and line id.
            if (line.serviceId == services[1]) {
                assertEquals(1, line.position);
                assertEquals(line.orderserviceId, props.get(0).orderserviceId);
            }
        }
    }

    @Test
    public void aServiceOrderDeletedThroughItsSaveClosesItsLinesAndKeepsItsHistoryReadable() throws Throwable {
        OrderService orders = component.getOrderService();
        Customer.Order_Customer link = new Customer.Order_Customer(-1, 1, 0, 50, 5, 0, new Date());
        long id = insertServiceOrder(orders, link, twoServices());

        Order stored = orders.getOrder(id);
        // The delete goes through the same save call, with DELETE as the action.
        stored.action = Constants.Action.DELETE;
        orders.updateServiceOrder("test", stored, link);

        assertEquals(Constants.OrderState.DELETED.getCode(), orders.getOrder(id).stateId);
        for (Order.OrderService line : orders.getOrderServiceList(id)) {
            // Every line must come back with a completion string once the order is deleted.
            assertNotNull(line.completedString);
        }
        List<Order.EditHistory> history = orders.getOrderEditHistoryList(stored);
        // The history lookup takes the whole order, and the deleted order has a single entry with
        // its completed value set.
        assertEquals(1, history.size());
        assertNotNull(history.get(0).completed);
    }

    @Test
    public void anEditedOrderKeepsTheLinePositions() throws Throwable {
        OrderService orders = component.getOrderService();
        List<Product> catalogue = component.getProductService().getProductList();
        Order order = newOrder(R.string.Cash1);
        Date now = new Date();
        // Positions start at 1 here, unlike the service order's 0 and 1.
        order.orderMealList.add(new Order.OrderProduct(-1, catalogue.get(0).id, "first", 1000, 1000, 0, 10, 1, now, now, 1, 0));
        order.orderMealList.add(new Order.OrderProduct(-1, catalogue.get(1).id, "second", 1000, 1000, 0, 10, 1, now, now, 2, 0));
        long id = orders.insert("test", order);

        // the quick order edit saves the order again with its lines
        order.id = id;
        order.action = Constants.Action.UPDATE;
        // The update runs with no payment list on the order.
        order.paymentList = null;
        orders.update("test", order);

        Set<Integer> positions = new HashSet<>();
        for (Order.OrderProduct line : orders.getOrderMealList(id)) positions.add(line.position);
        // Exactly {1, 2}: the update neither renumbers nor duplicates the positions.
        assertEquals(new HashSet<>(java.util.Arrays.asList(1, 2)), positions);
    }

    @Test
    public void passwordHashRuleAcceptsTheRightPasswordOnly() throws Throwable {
        UserService users = component.getUserService();
        User cash = users.getUser(app.getString(R.string.Cash1));
        cash.password = "s3cret";
        // The password set in plain text just above is stored through this call.
        users.updateUserPassword(cash);

        User attempt = new User();
        attempt.username = cash.username;
        attempt.password = "s3cret";
        // getUser with a User object matches the password, returning the user on a match and null
        // otherwise.
        assertNotNull(users.getUser(attempt));
        attempt.password = "wrong";
        assertNull(users.getUser(attempt));
        // The stored value is 64 characters long, so the six-character plain password is not what
        // is kept.
        assertEquals(64, users.getUser(cash.id).password.length());
    }

    @Test
    public void expenseAndEmployeeStoredWithoutADateAreStillListed() throws Throwable {
        // an expense saved with no date, read back live, by type and, after the day end, from the archive
        component.getExpenseService().insert(new Expense("Rent", 900.0, null, "", "Office"));
        boolean listed = false;
        // |= keeps a match once found, and a match needs the date to read back as null.
        for (Expense e : component.getExpenseService().getExpenseList()) listed |= e.name.equals("Rent") && e.date == null;
        assertTrue(listed);
        assertEquals(1, component.getExpenseService().getExpenseListWithType("Office").size());
        // After endOfDay(1), the same expense must be found through the archive list for its type.
        component.getSystemStatusService().endOfDay(1);
        assertEquals("Rent", component.getExpenseService().getArchiveExpenseListWithType("Office").get(0).name);

        // an employee saved with no join date
        component.getEmployeeService().insertEmployee(new Employee("Deniz", null, "Washer", 1, "5551234567", "", null, "", "90"));
        boolean found = false;
        // This employee service's list method returns Employee records; the match needs a null
        // join date.
        for (Employee e : component.getEmployeeService().getCustomerListInfo()) found |= e.name.equals("Deniz") && e.joinDate == null;
        assertTrue(found);
        assertNotNull(component.getEmployeeService().getCustomerWithName("Deniz"));
    }

    @Test
    public void serviceFoundByNameOrSearchKeepsItsUnitTypeWhenSavedAgain() {
        ServicesService services = component.getServicesService();
        // get(0) needs at least one service in the list.
        Service service = services.getServiceListAsParent(null).get(0);
        service.unitTypeName = "Session";
        services.update(service);

        // The unit type must survive both a lookup by name and a save of the looked-up object.
        Service found = services.getServiceFromName(service.serviceName);
        assertEquals("Session", found.unitTypeName);
        services.update(found);
        assertEquals("Session", services.getService(service.id).unitTypeName);
        for (Service hit : services.getServiceFromSearch(service.serviceName, "Service_Name")) {
            // Each search hit must carry the same unit type as a fresh load by its id; the service
            // name is the failure message.
            assertEquals(hit.serviceName, services.getService(hit.id).unitTypeName, hit.unitTypeName);
        }
    }

    @Test
    public void categoryAddedAfterAMiddleOneIsDeletedTakesAPositionOfItsOwn() {
        ProductCategoryService productCategories = component.getProductCategoryService();
        List<ProductCategory> products = productCategories.getProductCategoryList();
        assertTrue(products.size() > 2);
        // Sorting by position makes index 1 a middle category, because the list holds more than
        // two.
        products.sort((c1, c2) -> Integer.compare(c1.categoryPosition, c2.categoryPosition));
        // Product categories are deleted by name, service categories below by id.
        productCategories.delete(products.get(1).categoryName);
        productCategories.add("Juices");
        Set<Integer> positions = new HashSet<>();
        for (ProductCategory c : productCategories.getProductCategoryList()) {
            // Set.add returns false for a position already seen, so any shared position fails with
            // the category's name.
            assertTrue(c.categoryName + " shares position " + c.categoryPosition, positions.add(c.categoryPosition));
        }

        ServiceCategoryService serviceCategories = component.getServiceCategoryService();
        List<ServiceCategory> servicesList = serviceCategories.getMealCategoryList();
        assertTrue(servicesList.size() > 2);
        servicesList.sort((c1, c2) -> Integer.compare(c1.categoryPosition, c2.categoryPosition));
        serviceCategories.delete(servicesList.get(1).id);
        // A new service category is inserted with 0 as its id.
        serviceCategories.insert(new ServiceCategory(0, "Detailing"));
        positions.clear();
        for (ServiceCategory c : serviceCategories.getMealCategoryList()) {
            assertTrue(c.categoryName + " shares position " + c.categoryPosition, positions.add(c.categoryPosition));
        }
    }
}
