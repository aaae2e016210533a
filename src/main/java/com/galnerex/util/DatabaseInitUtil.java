/*
 * Seeds a SQLite database with a starter catalogue chosen by a position of 0, 1 or 2: product
 * categories, service categories, products, services, two employees and a set of service fields.
 * For each table, initializeDB builds model objects in a fresh list, then copies each object's
 * getter values into one shared ContentValues and inserts it with insertOrThrow. The tables are
 * filled in the same order in every branch. All of these inserts run inside one transaction, so a
 * single failed row undoes the whole seed. setImageToDB turns each bundled drawable into PNG bytes
 * for the IMAGE_DATA column. All text and images come from the resources returned by
 * LoginActivity.getStringResources(), so those resources must be available before initializeDB is
 * called.
 */
package com.galnerex.util;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.galnerex.R;
import com.galnerex.activity.LoginActivity;
import com.galnerex.model.Employee;
import com.galnerex.model.Product;
import com.galnerex.model.ProductCategory;
import com.galnerex.model.Service;
import com.galnerex.model.ServiceCategory;
import com.galnerex.model.Service_Field;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Has only static members and is used without an instance; the only state it holds is the logger
 * below.
 */
public class DatabaseInitUtil {
    /**
     * Used by the catch block of initializeDB, which logs the failure and its stack trace here
     * before rethrowing. Since the logger is static, every call shares it.
     */
    public static final Logger log = LoggerFactory.getLogger(DatabaseInitUtil.class);


    /**
     * Inserts the seed rows for userSpinnerPosition 0, 1 or 2. Any other value matches no branch,
     * so the try block goes straight to setTransactionSuccessful and commits an empty transaction.
     * The database must be open for writing. Because each insert uses insertOrThrow, any row the
     * database refuses throws, and that exception reaches the catch block. Every branch works in
     * the same order: product categories, service categories, drawables, products, services,
     * employees, service fields.
     */
    public static void initializeDB(SQLiteDatabase mDatabase, int userSpinnerPosition) {
        // These drawables belong to the position 1 branch. They are declared for the whole method
        // but assigned only inside that branch, and Java's definite-assignment rule stops them
        // from being read in any other branch.
        Drawable sibopdegisimi,vossenjant, pirelli4mevsim,lastikbasinc, lastiksisirme, lastikdegisimi,
                lassayazlastik, petlaskis, petlasyaz, michelinyaz,
                michelinkis, lassakis, janttamir, janttemizligi, goodyear4mevsim,
                enkeijant, bridstoneyaz, birdgestonekis, bbsjant;


        // These drawables are assigned and read only in the position 0 branch; the other branches
        // never touch them.
        Drawable iphone11, iphone11max, samsunga51, xiaomitgaming,
                iphonebat, iphonescreen, samsungscreen, samsungbat,
                unbreakableglass, airpods2, blueHeadphone, phoneCase, charger;

        // These drawables are assigned and read only in the position 2 branch. There are fifteen
        // of them, and each feeds exactly one product or service there.
        Drawable yangin, turbo, tup, zincir, tamirkiti, takoz,
                sansuman, ontakim, motoryagi, kemerkontrol, halat,
                frenkontrol, farayari, pompadeg, antifiriz;

        // Each list is created fresh inside the branch that uses it, filled with model objects,
        // then walked once to insert one row per element. A list never lives beyond its branch.
        ArrayList<ProductCategory> productCategoryArrayList;
        ArrayList<ServiceCategory> serviceCategoryArrayList;
        ArrayList<Product> productArrayList;
        ArrayList<Service> serviceArrayList;
        ArrayList<Service_Field> serviceFieldArrayList;

        ArrayList<Employee> employeeArrayList;

        // One ContentValues is reused for every insert in the method, across all tables. Each loop
        // clears it before filling it and again after inserting, so no column from one row or
        // table can carry over into the next row, even though the column sets differ between
        // tables.
        final ContentValues contentValues = new ContentValues();

        // The pattern gives fixed-width text: a 4-digit year and five 2-digit fields (month, day,
        // 24-hour hour, minute, second) plus five separators, 4+10+5 = 19 characters. It is used
        // only for the employee BIRTHDATE and JOIN_DATE values.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The transaction starts before the try, so endTransaction in finally only runs for a
        // transaction that really began. Without it, each insertOrThrow would commit on its own,
        // and a failure midway would leave a half-seeded database.
        mDatabase.beginTransaction();
        try {
            // Position 0 inserts 2 product categories, 1 service category, 9 products, 4 services,
            // 2 employees and 2 service fields, in that order.
            if (userSpinnerPosition == 0) {
                // The clear calls before each list is built have no effect on a freshly created
                // ContentValues, but they keep the block independent of whatever ran before it.
                contentValues.clear();
                productCategoryArrayList = new ArrayList<>();
                // Names come from localized resources, so the stored CATEGORY_NAME is in the
                // device language at seed time. It stays as stored if the language changes later,
                // since nothing here updates it.
                String phones = LoginActivity.getStringResources().getString(R.string.phones);
                // Each category is built with id 0 and a position; here the positions 1 and 2
                // follow insertion order.
                productCategoryArrayList.add(new ProductCategory(0, phones, 1));
                String accessory = LoginActivity.getStringResources().getString(R.string.accessory);
                productCategoryArrayList.add(new ProductCategory(0, accessory, 2));
                for (ProductCategory productCategory : productCategoryArrayList) {
                    contentValues.clear();
                    // Every model in this method is built with id 0, so ID is never put for
                    // categories; the table's own default or key assignment gives the row its ID.
                    // A nonzero id would be written exactly as given and could clash with a row
                    // already present.
                    if (productCategory.getId() != 0) {
                        contentValues.put("ID", productCategory.getId());
                    }
                    contentValues.put("CATEGORY_NAME", productCategory.getCategoryName());
                    contentValues.put("POSITION", productCategory.getCategoryPosition());
                    // insertOrThrow raises SQLException where insert would return -1. That is what
                    // lets one refused row reach the catch block and undo the whole transaction,
                    // rather than being skipped silently.
                    mDatabase.insertOrThrow("PRODUCT_CATEGORY", null, contentValues);
                    contentValues.clear();
                }


                contentValues.clear();
                serviceCategoryArrayList = new ArrayList<>();
                String repair = LoginActivity.getStringResources().getString(R.string.repair);
                // Only one service category is inserted in this branch, and every service below
                // passes the literal 1 beside the repair name.
                serviceCategoryArrayList.add(new ServiceCategory(0, repair, 1));
                for (ServiceCategory serviceCategory : serviceCategoryArrayList) {
                    contentValues.clear();
                    if (serviceCategory.getId() != 0) {
                        contentValues.put("ID", serviceCategory.getId());
                    }
                    contentValues.put("CATEGORY_NAME", serviceCategory.getCategoryName());
                    contentValues.put("POSITION", serviceCategory.getCategoryPosition());
                    mDatabase.insertOrThrow("SERVICE_CATEGORY", null, contentValues);
                    contentValues.clear();
                }

                // All thirteen drawables for this branch are loaded before any product is built.
                // Each is later passed through setImageToDB, so a missing resource or a drawable
                // that is not a BitmapDrawable fails here or at that call, before any product row
                // is written.
                iphone11 = LoginActivity.getStringResources().getDrawable(R.drawable.iphone11);
                iphone11max = LoginActivity.getStringResources().getDrawable(R.drawable.iphone11max);
                samsunga51 = LoginActivity.getStringResources().getDrawable(R.drawable.samsunga51);
                xiaomitgaming = LoginActivity.getStringResources().getDrawable(R.drawable.xiaomit);
                iphonescreen = LoginActivity.getStringResources().getDrawable(R.drawable.iphonescreen);
                samsungscreen = LoginActivity.getStringResources().getDrawable(R.drawable.samsungscreen);
                iphonebat = LoginActivity.getStringResources().getDrawable(R.drawable.iphonebat);
                samsungbat = LoginActivity.getStringResources().getDrawable(R.drawable.samsungbat);
                unbreakableglass = LoginActivity.getStringResources().getDrawable(R.drawable.unbreakableglass);
                airpods2 = LoginActivity.getStringResources().getDrawable(R.drawable.airpods2);
                blueHeadphone = LoginActivity.getStringResources().getDrawable(R.drawable.blueheadphone);
                phoneCase = LoginActivity.getStringResources().getDrawable(R.drawable.phonecase);
                charger = LoginActivity.getStringResources().getDrawable(R.drawable.charger);

                // Products are collected first and inserted together in the loop below. A failure
                // while building the list means no product row is written, although the category
                // rows above are still only undone by the rollback.
                contentValues.clear();
                productArrayList = new ArrayList<>();
                // A single boxed 30 is shared as the crit argument of all nine products in this
                // branch, so changing this one value changes it for every product here.
                Integer crit1 = 30;
                // These are declared without values; Java requires the first assignment below
                // before the first Product reads them.
                double productPrice;
                double purchasePrice;

                // productPrice and purchasePrice are primitives reassigned before each add. Each
                // Product keeps the values it was built with, so a later reassignment never changes
                // an earlier entry.
                productPrice = 7e5; purchasePrice = 6000.0;
                // Each product repeats the same steps: stock 50, the category and unit strings
                // looked up again, and a fresh PNG array from setImageToDB. Repeated lookups of
                // the same resource return equal text, so each row stores the same category and
                // unit names.
                Integer stockNumber0 = 50;
                String phones0 = LoginActivity.getStringResources().getString(R.string.phones);
                String piece0 =LoginActivity.getStringResources().getString(R.string.Piece);
                // 7e5 is the double 700000.0. setImageToDB runs while this argument list is
                // evaluated, so the image bytes exist before the Product is built.
                productArrayList.add(new Product(0,"IPhone 11",productPrice,1,phones0,1,1,stockNumber0,"",purchasePrice,crit1,piece0,setImageToDB(iphone11),1));
                // 1.05e7 is 10500000.0. A double holds whole numbers exactly up to 2^53, so this
                // price is stored without rounding.
                productPrice = 1.05e7; purchasePrice = 8750.0;
                Integer stockNumber1 = 50;
                String phones1 = LoginActivity.getStringResources().getString(R.string.phones);
                String piece1 =LoginActivity.getStringResources().getString(R.string.Piece);
                productArrayList.add(new Product(0,"IPhone 11 Pro Max",productPrice,1,phones1,1,1,stockNumber1,"",purchasePrice,crit1,piece1,setImageToDB(iphone11max),1));
                // 2e5 is 200000.0 and 1600.0 is the purchase price passed to this product.
                productPrice = 2e5; purchasePrice = 1600.0;
                Integer stockNumber2 = 50;
                String phones2 = LoginActivity.getStringResources().getString(R.string.phones);
                String piece2 =LoginActivity.getStringResources().getString(R.string.Piece);
                productArrayList.add(new Product(0,"Samsung A51",productPrice,1,phones2,1,1,stockNumber2,"",purchasePrice,crit1,piece2,setImageToDB(samsunga51),1));
                productPrice = 5.4e5; purchasePrice = 4700.0;
                Integer stockNumber3 = 50;
                String phones3 = LoginActivity.getStringResources().getString(R.string.phones);
                String piece3 =LoginActivity.getStringResources().getString(R.string.Piece);
                productArrayList.add(new Product(0,"Xioami Mi10T",productPrice,1,phones3,1,1,stockNumber3,"",purchasePrice,crit1,piece3,setImageToDB(xiaomitgaming),1));
                // 9e3 is 9000.0 and 55d is 55.0. From this product on, the literal after the price
                // changes from 1 to 2 along with the accessory name string, matching the second
                // category inserted above.
                productPrice = 9e3; purchasePrice = 55d;
                Integer stockNumber4 = 50;
                String electproduct5 = LoginActivity.getStringResources().getString(R.string.electservproduct5);
                String accessory4 = LoginActivity.getStringResources().getString(R.string.accessory);
                String piece4 =LoginActivity.getStringResources().getString(R.string.Piece);
                productArrayList.add(new Product(0,electproduct5,productPrice,2,accessory4,1,1,stockNumber4,"",purchasePrice,crit1,piece4,setImageToDB(unbreakableglass),1));
                // 120000 is an int literal and is widened to the double 120000.0 on assignment;
                // 850.0 is already a double.
                productPrice = 120000; purchasePrice = 850.0;
                Integer stockNumber5 = 50;
                String electproduct6 = LoginActivity.getStringResources().getString(R.string.electservproduct6);
                String accessory5 = LoginActivity.getStringResources().getString(R.string.accessory);
                String piece5 =LoginActivity.getStringResources().getString(R.string.Piece);
                productArrayList.add(new Product(0,electproduct6,productPrice,2,accessory5,1,1,stockNumber5,"",purchasePrice,crit1,piece5,setImageToDB(airpods2),1));
                // 8000 and 60 are int literals, widened to 8000.0 and 60.0 because both variables
                // are doubles.
                productPrice = 8000; purchasePrice = 60;
                Integer stockNumber6 = 50;
                String electproduct7 = LoginActivity.getStringResources().getString(R.string.electservproduct7);
                String accessory6 = LoginActivity.getStringResources().getString(R.string.accessory);
                String piece6 =LoginActivity.getStringResources().getString(R.string.Piece);
                productArrayList.add(new Product(0,electproduct7,productPrice,2,accessory6,1,1,stockNumber6,"",purchasePrice,crit1,piece6,setImageToDB(blueHeadphone),1));
                productPrice = 6000; purchasePrice = 45;
                Integer stockNumber7 = 50;
                String electproduct8 = LoginActivity.getStringResources().getString(R.string.electservproduct8);
                String accessory7 = LoginActivity.getStringResources().getString(R.string.accessory);
                String piece7 =LoginActivity.getStringResources().getString(R.string.Piece);
                productArrayList.add(new Product(0,electproduct8,productPrice,2,accessory7,1,1,stockNumber7,"",purchasePrice,crit1,piece7,setImageToDB(phoneCase),1));
                productPrice = 7500; purchasePrice = 50;
                Integer stockNumber8 = 50;
                String electproduct9 = LoginActivity.getStringResources().getString(R.string.electservproduct9);
                String accessory8 = LoginActivity.getStringResources().getString(R.string.accessory);
                String piece8 =LoginActivity.getStringResources().getString(R.string.Piece);
                productArrayList.add(new Product(0,electproduct9,productPrice,2,accessory8,1,1,stockNumber8,"",purchasePrice,crit1,piece8,setImageToDB(charger),1));

                // Writes one PRODUCTS row per list element, in list order. The columns are filled
                // from the getters of each Product, not from the local variables above.
                for (Product product : productArrayList) {
                    contentValues.clear();
                    if (product.getId() != 0) {
                        contentValues.put("ID", product.getId());
                    }
                    // The getter names differ from the column names (getMealName for PRODUCT_NAME,
                    // getMealQr for BARCODE, getImgMeal for IMAGE_DATA). Renaming a column means
                    // editing this loop and its two copies in the other branches.
                    contentValues.put("PRODUCT_NAME", product.getMealName());
                    contentValues.put("PRICE", product.getPrice());
                    contentValues.put("CATEGORY_ID", product.getCategoryId());
                    contentValues.put("ENABLED", product.getEnabled());
                    contentValues.put("PRINTABLE", product.getPrintable());
                    contentValues.put("STOCK_NUMBER", product.getStockNumber());
                    contentValues.put("BARCODE", product.getMealQr());
                    contentValues.put("PURCHASE_PRICE", product.getPurchasePrice());
                    contentValues.put("CRITICAL_STOCK_NUMBER", product.getCriticalStockNumber());
                    contentValues.put("UNIT_TYPE_NAME", product.getUnitTypeName());
                    // IMAGE_DATA receives the byte array from setImageToDB. If that array is null,
                    // put stores SQL NULL in the column.
                    contentValues.put("IMAGE_DATA", product.getImgMeal());
                    contentValues.put("STOCK_ALERT", product.getStockAlert());
                    // A refused insert throws here. The category rows and the earlier products of
                    // this call stay uncommitted and are rolled back in finally.
                    mDatabase.insertOrThrow("PRODUCTS", null, contentValues);
                    contentValues.clear();
                }

                contentValues.clear();
                serviceArrayList = new ArrayList<>();
                // servicePrice and serviceCost are reassigned before each Service is built, and
                // each service keeps its own copies. All four services go into category 1, the
                // single repair category inserted above, and all pass the same 60.
                double servicePrice = 60000; double serviceCost= 475;
                // Each service reads its own name resource, and the category and unit strings are
                // looked up again for every entry. Only the name, the two money values and the
                // image differ between these four services.
                String electservproduct1 = LoginActivity.getStringResources().getString(R.string.electservproduct1);
                String repair0 = LoginActivity.getStringResources().getString(R.string.repair);
                String piecea = LoginActivity.getStringResources().getString(R.string.Piece);
                // setImageToDB runs for each service as its argument list is evaluated. The
                // resulting array belongs to that Service alone.
                serviceArrayList.add(new Service(0,electservproduct1,servicePrice,1,repair0,1,1,60,piecea,setImageToDB(iphonescreen),serviceCost));
                servicePrice = 50000; serviceCost = 350;
                String electservproduct2 = LoginActivity.getStringResources().getString(R.string.electservproduct2);
                String repair1 = LoginActivity.getStringResources().getString(R.string.repair);
                String pieceb = LoginActivity.getStringResources().getString(R.string.Piece);
                serviceArrayList.add(new Service(0,electservproduct2,servicePrice,1,repair1,1,1,60,pieceb,setImageToDB(samsungscreen),serviceCost));
                servicePrice = 30000; serviceCost = 200;
                String electservproduct3 = LoginActivity.getStringResources().getString(R.string.electservproduct3);
                String repair2 = LoginActivity.getStringResources().getString(R.string.repair);
                String piecec = LoginActivity.getStringResources().getString(R.string.Piece);
                serviceArrayList.add(new Service(0,electservproduct3,servicePrice,1,repair2,1,1,60,piecec,setImageToDB(iphonebat),serviceCost));
                servicePrice = 25000; serviceCost = 150;
                String electservproduct4 = LoginActivity.getStringResources().getString(R.string.electservproduct4);
                String repair3 = LoginActivity.getStringResources().getString(R.string.repair);
                String pieced = LoginActivity.getStringResources().getString(R.string.Piece);
                serviceArrayList.add(new Service(0,electservproduct4,servicePrice,1,repair3,1,1,60,pieced,setImageToDB(samsungbat),serviceCost));

                // This has the same shape as the product loop, with DURATION and COST in place of
                // the stock, barcode and purchase columns. The getter for IMAGE_DATA is named
                // getImgMeal here as well.
                for (Service service : serviceArrayList) {
                    contentValues.clear();
                    if (service.getId() != 0) {
                        contentValues.put("ID", service.getId());
                    }
                    contentValues.put("SERVICE_NAME", service.getServiceName());
                    contentValues.put("PRICE", service.getPrice());
                    contentValues.put("CATEGORY_ID", service.getCategoryId());
                    contentValues.put("ENABLED", service.getEnabled());
                    contentValues.put("PRINTABLE", service.getPrintable());
                    // DURATION takes whatever getDuration returns. Every service in this branch
                    // was built with the same integer, so all four rows share one value.
                    contentValues.put("DURATION", service.getDuration());
                    contentValues.put("UNIT_TYPE_NAME", service.getUnitTypeName());
                    contentValues.put("IMAGE_DATA", service.getImgMeal());
                    contentValues.put("COST", service.getCost());
                    mDatabase.insertOrThrow("SERVICES", null, contentValues);
                    contentValues.clear();
                }
                // Employees are built after services, but nothing in the employee rows refers to
                // the rows inserted above.
                contentValues.clear();
                employeeArrayList = new ArrayList<>();
                // The current time is captured once, so both employees receive the same instant.
                // It is taken at seed time, not read from any stored value.
                Date date = Calendar.getInstance().getTime();
                String ey0 = LoginActivity.getStringResources().getString(R.string.repair);
                // The same Date object is passed twice to each employee and shared by both
                // employees. The remaining nulls are left for the loop below, which stores them as
                // SQL NULL. The trailing "90" is a String literal, not a number.
                employeeArrayList.add(new Employee(0, "Murat", date, ey0, 1, null, null, date, null,"90"));
                String ey1 = LoginActivity.getStringResources().getString(R.string.repair);
                employeeArrayList.add(new Employee(0, "Semih", date, ey1, 1, null, null, date, null,"90"));
                // The formatter is set to the device's current default zone just before
                // formatting, so the stored text shows local wall-clock time at seed time. The
                // same formatter object is then reused for every employee in the loop.
                simpleDateFormat.setTimeZone(TimeZone.getDefault());
                for (Employee employee : employeeArrayList) {
                    contentValues.clear();
                    if (employee.getId() != 0) {
                        contentValues.put("ID", employee.getId());
                    }
                    contentValues.clear();
                    contentValues.put("EMPLOYEE_NAME", employee.getName());
                    contentValues.put("ADDRESS", employee.getAddress());
                    contentValues.put("PHONE", employee.getPhone());
                    contentValues.put("MAIL", employee.getMail());
                    contentValues.put("ENABLED", employee.getEnabled());
                    contentValues.put("ROLE", employee.getRole());
                    // A null date is stored as SQL NULL rather than formatted, because
                    // SimpleDateFormat.format throws on a null Date. A non-null Date becomes the
                    // 19-character text of the pattern above.
                    contentValues.put("BIRTHDATE", employee.getBirthdate() == null ? null : simpleDateFormat.format(employee.getBirthdate()));
                    contentValues.put("JOIN_DATE", employee.getJoinDate() == null ? null : simpleDateFormat.format(employee.getJoinDate()));
                    // COUNTRY_CODE takes the string from getCountryCode as is. No conversion to a
                    // number happens here.
                    contentValues.put("COUNTRY_CODE",employee.getCountryCode());
                    mDatabase.insertOrThrow("EMPLOYEE", null, contentValues);
                    contentValues.clear();
                }

                //service field
                serviceFieldArrayList = new ArrayList<>();
                // Both service field names come from the one repair resource, with a -1 or -2
                // suffix, so the two NAME values always differ from each other whatever the
                // translation.
                String a = LoginActivity.getStringResources().getString(R.string.repair) + "-1";
                // The detail text starts with "1 " here and "2 " for the second field. The
                // localized area word follows, after a single space.
                String b = "1 " + LoginActivity.getStringResources().getString(R.string.forPersonArea);
                // Both fields are built with the same integers and differ only in their name and
                // detail text.
                serviceFieldArrayList.add(new Service_Field(0,a,0,b,1,0));
                String c_ = LoginActivity.getStringResources().getString(R.string.repair) + "-2";
                String d_ = "2 " + LoginActivity.getStringResources().getString(R.string.forPersonArea);
                serviceFieldArrayList.add(new Service_Field(0,c_,0,d_,1,0));

                // Writes one SERVICE_FIELD row per field. All five columns come straight from the
                // getters, and no ID is written because every field has id 0.
                for (Service_Field serviceField : serviceFieldArrayList) {
                    contentValues.clear();
                    if (serviceField.getId() != 0) {
                        contentValues.put("ID", serviceField.getId());
                    }
                    contentValues.put("NAME", serviceField.getName());
                    contentValues.put("STATUS", serviceField.getStatus());
                    contentValues.put("DETAIL", serviceField.getDetail());
                    contentValues.put("ENABLED", serviceField.getEnabled());
                    contentValues.put("PREV_STATUS", serviceField.getPrev_status());
                    mDatabase.insertOrThrow("SERVICE_FIELD", null, contentValues);
                    contentValues.clear();
                }
            }else if(userSpinnerPosition == 1) {
                    contentValues.clear();
                productCategoryArrayList = new ArrayList<>();
                String summerWheels = LoginActivity.getStringResources().getString(R.string.summerWheels);
                // The four product categories take positions 1 to 4 in insertion order. The
                // products below pass the literals 1 to 4 beside the matching category name
                // string.
                productCategoryArrayList.add(new ProductCategory(0, summerWheels, 1));
                String winterWheels = LoginActivity.getStringResources().getString(R.string.winterWheels);
                productCategoryArrayList.add(new ProductCategory(0, winterWheels, 2));
                String allWheels = LoginActivity.getStringResources().getString(R.string.allWheels);
                productCategoryArrayList.add(new ProductCategory(0, allWheels, 3));
                String rims = LoginActivity.getStringResources().getString(R.string.rims);
                productCategoryArrayList.add(new ProductCategory(0, rims, 4));

                for (ProductCategory productCategory : productCategoryArrayList) {
                    contentValues.clear();
                    if (productCategory.getId() != 0) {
                        contentValues.put("ID", productCategory.getId());
                    }
                    contentValues.put("CATEGORY_NAME", productCategory.getCategoryName());
                    contentValues.put("POSITION", productCategory.getCategoryPosition());
                    mDatabase.insertOrThrow("PRODUCT_CATEGORY", null, contentValues);
                    contentValues.clear();
                }

                contentValues.clear();
                serviceCategoryArrayList = new ArrayList<>();
                String repair2 = LoginActivity.getStringResources().getString(R.string.wheelprocess);
                serviceCategoryArrayList.add(new ServiceCategory(0, repair2, 1));
                for (ServiceCategory serviceCategory : serviceCategoryArrayList) {
                    contentValues.clear();
                    if (serviceCategory.getId() != 0) {
                        contentValues.put("ID", serviceCategory.getId());
                    }
                    contentValues.put("CATEGORY_NAME", serviceCategory.getCategoryName());
                    contentValues.put("POSITION", serviceCategory.getCategoryPosition());
                    mDatabase.insertOrThrow("SERVICE_CATEGORY", null, contentValues);
                    contentValues.clear();
                }

                // Nineteen drawables are loaded here. Three of them feed two services each, and
                // every use calls setImageToDB again, so the same image is encoded into separate
                // byte arrays stored in separate rows.
                vossenjant = LoginActivity.getStringResources().getDrawable(R.drawable.vossenjant);
                pirelli4mevsim = LoginActivity.getStringResources().getDrawable(R.drawable.pirelli4mevsim);
                sibopdegisimi = LoginActivity.getStringResources().getDrawable(R.drawable.sibopdegisimi);
                petlaskis = LoginActivity.getStringResources().getDrawable(R.drawable.petlaskis);
                petlasyaz = LoginActivity.getStringResources().getDrawable(R.drawable.petlasyaz);
                michelinkis = LoginActivity.getStringResources().getDrawable(R.drawable.michelinkis);
                michelinyaz = LoginActivity.getStringResources().getDrawable(R.drawable.michelinyaz);
                lastiksisirme = LoginActivity.getStringResources().getDrawable(R.drawable.lastiksisirme);
                lastikdegisimi = LoginActivity.getStringResources().getDrawable(R.drawable.lastikdegisimi);
                lastikbasinc =  LoginActivity.getStringResources().getDrawable(R.drawable.lastikbasinc);
                lassayazlastik = LoginActivity.getStringResources().getDrawable(R.drawable.lassayazlastik);
                lassakis = LoginActivity.getStringResources().getDrawable(R.drawable.lassakis);
                janttemizligi = LoginActivity.getStringResources().getDrawable(R.drawable.janttemizligi);
                janttamir = LoginActivity.getStringResources().getDrawable(R.drawable.janttamir);
                goodyear4mevsim = LoginActivity.getStringResources().getDrawable(R.drawable.goodyear4mevsim);
                enkeijant = LoginActivity.getStringResources().getDrawable(R.drawable.enkeijant);
                bridstoneyaz = LoginActivity.getStringResources().getDrawable(R.drawable.bridstoneyaz);
                birdgestonekis = LoginActivity.getStringResources().getDrawable(R.drawable.birdgestonekis);
                bbsjant = LoginActivity.getStringResources().getDrawable(R.drawable.bbsjant);

                contentValues.clear();
                productArrayList = new ArrayList<>();
                // 95e3 is 95000.0. Unlike the position 0 branch, each product here declares its
                // own crit Integer, and every one of them is set to 30.
                double productPrice = 95e3;
                double purchasePrice = 700.0;
                Integer stockNumber0 = 50;
                String summerWheels0 = LoginActivity.getStringResources().getString(R.string.summerWheels);
                Integer crit0 = 30;
                String piece0 = LoginActivity.getStringResources().getString(R.string.Piece);
                productArrayList.add(new Product(0,"Michelin 185/65/15",productPrice,1,summerWheels0,1,1,stockNumber0,"",purchasePrice,crit0,piece0,setImageToDB(michelinyaz),1));
                // 85e3 is 85000.0 and 675.0 is its purchase price. Each pair is reassigned just
                // before the Product that reads it.
                productPrice = 85e3; purchasePrice = 675.0;
                Integer stockNumber1 = 50;
                String summerWheels1 = LoginActivity.getStringResources().getString(R.string.summerWheels);
                Integer crit1 = 30;
                String piece1 = LoginActivity.getStringResources().getString(R.string.Piece);
                productArrayList.add(new Product(0,"Bridgestone 215/65/16",productPrice,1,summerWheels1,1,1,stockNumber1,"",purchasePrice,crit1,piece1,setImageToDB(bridstoneyaz),1));
                // 39e3 is 39000.0 and 275d is 275.0. The d suffix only marks the literal as a
                // double.
                productPrice = 39e3; purchasePrice = 275d;
                Integer stockNumber2 = 50;
                String summerWheels2 = LoginActivity.getStringResources().getString(R.string.summerWheels);
                Integer crit2 = 30;
                String piece2 = LoginActivity.getStringResources().getString(R.string.Piece);
                productArrayList.add(new Product(0,"Lassa 170/65/13",productPrice,1,summerWheels2,1,1,stockNumber2,"",purchasePrice,crit2,piece2,setImageToDB(lassayazlastik),1));
                productPrice = 25e3; purchasePrice = 175d;
                Integer stockNumber3 = 50;
                String summerWheels3 = LoginActivity.getStringResources().getString(R.string.summerWheels);
                Integer crit3 = 30;
                String piece3 = LoginActivity.getStringResources().getString(R.string.Piece);
                productArrayList.add(new Product(0,"Petlas 170/70/14",productPrice,1,summerWheels3,1,1,stockNumber3,"",purchasePrice,crit3,piece3,setImageToDB(petlasyaz),1));
                // From here the literal after the price is 2 with the winterWheels string. Later
                // it becomes 3 with allWheels and 4 with rims, matching the four category
                // positions inserted above.
                productPrice = 103e3; purchasePrice = 900.0;
                Integer stockNumber4 = 50;
                String winterWheels4 = LoginActivity.getStringResources().getString(R.string.winterWheels);
                Integer crit4 = 30;
                String piece4 = LoginActivity.getStringResources().getString(R.string.Piece);
                productArrayList.add(new Product(0,"Michelin 225/55/18",productPrice,2,winterWheels4,1,1,stockNumber4,"",purchasePrice,crit4,piece4,setImageToDB(michelinkis),1));
                productPrice = 40e3; purchasePrice = 300.0;
                Integer stockNumber5 = 50;
                String winterWheels5 = LoginActivity.getStringResources().getString(R.string.winterWheels);
                Integer crit5 = 30;
                String piece5 = LoginActivity.getStringResources().getString(R.string.Piece);
                // This product name is also used by an earlier entry, but with a different
                // category literal, price and image. So PRODUCT_NAME alone does not tell these two
                // rows apart.
                productArrayList.add(new Product(0,"Lassa 170/65/13",productPrice,2,winterWheels5,1,1,stockNumber5,"",purchasePrice,crit5,piece5,setImageToDB(lassakis),1));
                productPrice = 28e3; purchasePrice = 175d;
                Integer stockNumber6 = 50;
                String winterWheels6 = LoginActivity.getStringResources().getString(R.string.winterWheels);
                Integer crit6 = 30;
                String piece6 = LoginActivity.getStringResources().getString(R.string.Piece);
                // This name likewise repeats an earlier product, with the second category literal
                // and its own image.
                productArrayList.add(new Product(0,"Petlas 170/70/14",productPrice,2,winterWheels6,1,1,stockNumber6,"",purchasePrice,crit6,piece6,setImageToDB(petlaskis),1));
                productPrice = 90e3; purchasePrice = 800.0;
                Integer stockNumber7 = 50;
                String winterWheels7 = LoginActivity.getStringResources().getString(R.string.winterWheels);
                Integer crit7 = 30;
                String piece7 = LoginActivity.getStringResources().getString(R.string.Piece);
                productArrayList.add(new Product(0,"Bridgestone 185/55/15",productPrice,2,winterWheels7,1,1,stockNumber7,"",purchasePrice,crit7,piece7,setImageToDB(birdgestonekis),1));
                // The same prices as the product before it are assigned again, not carried over.
                // Either line can change without affecting the other product.
                productPrice = 90e3; purchasePrice = 800.0;
                Integer stockNumber8 = 50;
                String allWheels8 = LoginActivity.getStringResources().getString(R.string.allWheels);
                Integer crit8 = 30;
                String piece8 = LoginActivity.getStringResources().getString(R.string.Piece);
                productArrayList.add(new Product(0,"Goodyear 215/70/16",productPrice,3,allWheels8,1,1,stockNumber8,"",purchasePrice,crit8,piece8,setImageToDB(goodyear4mevsim),1));
                productPrice = 80e3; purchasePrice = 700.0;
                Integer stockNumber9 = 50;
                String allWheels9 = LoginActivity.getStringResources().getString(R.string.allWheels);
                Integer crit9 = 30;
                String piece9 = LoginActivity.getStringResources().getString(R.string.Piece);
                productArrayList.add(new Product(0,"Pirelli Michelin 225/60/17",productPrice,3,allWheels9,1,1,stockNumber9,"",purchasePrice,crit9,piece9,setImageToDB(pirelli4mevsim),1));
                // 500e3 is 500000.0, the highest product price in this branch. The next three
                // products use the rims category literal 4.
                productPrice = 500e3; purchasePrice = 4700.0;
                Integer stockNumber10 = 50;
                String rims10 = LoginActivity.getStringResources().getString(R.string.rims);
                Integer crit10 = 30;
                String piece10 = LoginActivity.getStringResources().getString(R.string.Piece);
                productArrayList.add(new Product(0,"Wossen",productPrice,4,rims10,1,1,stockNumber10,"",purchasePrice,crit10,piece10,setImageToDB(vossenjant),1));
                // These values are assigned here and first read by the product built a few lines
                // below, after its stock, category, crit and unit values are set.
                productPrice = 350e3; purchasePrice = 3200.0;

                Integer stockNumber11 = 50;
                String rims11 = LoginActivity.getStringResources().getString(R.string.rims);
                Integer crit11 = 30;
                String piece11 = LoginActivity.getStringResources().getString(R.string.Piece);
                productArrayList.add(new Product(0,"BBS",productPrice,4,rims11,1,1,stockNumber11,"",purchasePrice,crit11,piece11,setImageToDB(bbsjant),1));
                productPrice = 420e3; purchasePrice = 3800.0;
                Integer stockNumber12 = 50;
                String rims12 = LoginActivity.getStringResources().getString(R.string.rims);
                Integer crit12 = 30;
                String piece12 = LoginActivity.getStringResources().getString(R.string.Piece);
                productArrayList.add(new Product(0,"Enkei",productPrice,4,rims12,1,1,stockNumber12,"",purchasePrice,crit12,piece12,setImageToDB(enkeijant),1));

                // This loop is identical to the product loop of position 0. A change to the
                // PRODUCTS columns must be made in all three copies.
                for (Product product : productArrayList) {
                    contentValues.clear();
                    if (product.getId() != 0) {
                        contentValues.put("ID", product.getId());
                    }
                    contentValues.put("PRODUCT_NAME", product.getMealName());
                    contentValues.put("PRICE", product.getPrice());
                    contentValues.put("CATEGORY_ID", product.getCategoryId());
                    contentValues.put("ENABLED", product.getEnabled());
                    contentValues.put("PRINTABLE", product.getPrintable());
                    contentValues.put("STOCK_NUMBER", product.getStockNumber());
                    contentValues.put("BARCODE", product.getMealQr());
                    contentValues.put("PURCHASE_PRICE", product.getPurchasePrice());
                    contentValues.put("CRITICAL_STOCK_NUMBER", product.getCriticalStockNumber());
                    contentValues.put("UNIT_TYPE_NAME", product.getUnitTypeName());
                    contentValues.put("IMAGE_DATA", product.getImgMeal());
                    contentValues.put("STOCK_ALERT", product.getStockAlert());
                    mDatabase.insertOrThrow("PRODUCTS", null, contentValues);
                    contentValues.clear();
                }

                contentValues.clear();
                serviceArrayList = new ArrayList<>();
                // 4000 and 25 are int literals, widened to 4000.0 and 25.0 in these double
                // variables.
                double servicePrice = 4000;
                double serviceCost = 25;
                String electservproduct1 = LoginActivity.getStringResources().getString(R.string.wheelerprocess1);
                String repair11 = LoginActivity.getStringResources().getString(R.string.wheelprocess);
                String piecea = LoginActivity.getStringResources().getString(R.string.Piece);
                serviceArrayList.add(new Service(0,electservproduct1,servicePrice,1,repair11,1,1,60,piecea,setImageToDB(lastikdegisimi),serviceCost));
                servicePrice = 14e3;
                serviceCost = 100;
                String electservproduct2 = LoginActivity.getStringResources().getString(R.string.wheelerprocess2);
                String repair12 = LoginActivity.getStringResources().getString(R.string.wheelprocess);
                String pieceb = LoginActivity.getStringResources().getString(R.string.Piece);
                // This service reuses the drawable of the service before it. setImageToDB encodes
                // it again, so the two rows hold equal but separate byte arrays.
                serviceArrayList.add(new Service(0,electservproduct2,servicePrice,1,repair12,1,1,60,pieceb,setImageToDB(lastikdegisimi),serviceCost));
                servicePrice = 1e3;
                serviceCost = 5;
                String electservproduct3 = LoginActivity.getStringResources().getString(R.string.wheelerprocess3);
                String repair13 = LoginActivity.getStringResources().getString(R.string.wheelprocess);
                String piecec = LoginActivity.getStringResources().getString(R.string.Piece);
                // sibopdegisimi is passed here and again for the next service. lastikdegisimi and
                // janttamir are each likewise shared by two services.
                serviceArrayList.add(new Service(0,electservproduct3,servicePrice,1,repair13,1,1,60,piecec,setImageToDB(sibopdegisimi),serviceCost));
                servicePrice = 3e3;
                serviceCost = 15;
                String electservproduct4 = LoginActivity.getStringResources().getString(R.string.wheelerprocess4);
                String repair14 = LoginActivity.getStringResources().getString(R.string.wheelprocess);
                String pieced = LoginActivity.getStringResources().getString(R.string.Piece);
                serviceArrayList.add(new Service(0,electservproduct4,servicePrice,1,repair14,1,1,60,pieced,setImageToDB(sibopdegisimi),serviceCost));
                servicePrice = 15e3;
                serviceCost = 100;
                String electservproduct5 = LoginActivity.getStringResources().getString(R.string.wheelerprocess5);
                String repair15 = LoginActivity.getStringResources().getString(R.string.wheelprocess);
                String piecee = LoginActivity.getStringResources().getString(R.string.Piece);
                serviceArrayList.add(new Service(0,electservproduct5,servicePrice,1,repair15,1,1,60,piecee,setImageToDB(janttamir),serviceCost));
                servicePrice = 50e3;
                serviceCost = 350;
                String electservproduct6 = LoginActivity.getStringResources().getString(R.string.wheelerprocess6);
                String repair16 = LoginActivity.getStringResources().getString(R.string.wheelprocess);
                String piecef = LoginActivity.getStringResources().getString(R.string.Piece);
                serviceArrayList.add(new Service(0,electservproduct6,servicePrice,1,repair16,1,1,60,piecef,setImageToDB(janttamir),serviceCost));
                servicePrice = 25e3;
                serviceCost = 200;
                String electservproduct7 = LoginActivity.getStringResources().getString(R.string.wheelerprocess7);
                String repair17 = LoginActivity.getStringResources().getString(R.string.wheelprocess);
                String pieceg = LoginActivity.getStringResources().getString(R.string.Piece);
                serviceArrayList.add(new Service(0,electservproduct7,servicePrice,1,repair17,1,1,60,pieceg,setImageToDB(janttemizligi),serviceCost));
                // 200 and 1 become 200.0 and 1.0. This service and the next pass 5 in the slot
                // where every other service of this branch passes 60.
                servicePrice = 200;
                serviceCost = 1;
                String electservproduct8 = LoginActivity.getStringResources().getString(R.string.wheelerprocess8);
                String repair18 = LoginActivity.getStringResources().getString(R.string.wheelprocess);
                String pieceh = LoginActivity.getStringResources().getString(R.string.Piece);
                serviceArrayList.add(new Service(0,electservproduct8,servicePrice,1,repair18,1,1,5,pieceh,setImageToDB(lastikbasinc),serviceCost));
                servicePrice = 500;
                serviceCost = 1;
                String electservproduct9 = LoginActivity.getStringResources().getString(R.string.wheelerprocess9);
                String repair19 = LoginActivity.getStringResources().getString(R.string.wheelprocess);
                String piecei = LoginActivity.getStringResources().getString(R.string.Piece);
                serviceArrayList.add(new Service(0,electservproduct9,servicePrice,1,repair19,1,1,5,piecei,setImageToDB(lastiksisirme),serviceCost));
                // Inserts the nine services in list order, using the same column mapping as the
                // position 0 service loop.
                for (Service service : serviceArrayList) {
                    contentValues.clear();
                    if (service.getId() != 0) {
                        contentValues.put("ID", service.getId());
                    }
                    contentValues.put("SERVICE_NAME", service.getServiceName());
                    contentValues.put("PRICE", service.getPrice());
                    contentValues.put("CATEGORY_ID", service.getCategoryId());
                    contentValues.put("ENABLED", service.getEnabled());
                    contentValues.put("PRINTABLE", service.getPrintable());
                    contentValues.put("DURATION", service.getDuration());
                    contentValues.put("UNIT_TYPE_NAME", service.getUnitTypeName());
                    contentValues.put("IMAGE_DATA", service.getImgMeal());
                    contentValues.put("COST", service.getCost());
                    mDatabase.insertOrThrow("SERVICES", null, contentValues);
                    contentValues.clear();
                }
                contentValues.clear();
                employeeArrayList = new ArrayList<>();
                // The employee setup repeats the position 0 branch: one captured instant, the
                // repair string, and the same formatter set to the default zone.
                Date date = Calendar.getInstance().getTime();
                String ey0 = LoginActivity.getStringResources().getString(R.string.repair);
                employeeArrayList.add(new Employee(0, "Murat", date, ey0, 1, null, null, date, null,"90"));
                String ey1 = LoginActivity.getStringResources().getString(R.string.repair);
                employeeArrayList.add(new Employee(0, "Semih", date, ey1, 1, null, null, date, null,"90"));
                simpleDateFormat.setTimeZone(TimeZone.getDefault());
                for (Employee employee : employeeArrayList) {
                    contentValues.clear();
                    if (employee.getId() != 0) {
                        contentValues.put("ID", employee.getId());
                    }
                    contentValues.clear();
                    contentValues.put("EMPLOYEE_NAME", employee.getName());
                    contentValues.put("ADDRESS", employee.getAddress());
                    contentValues.put("PHONE", employee.getPhone());
                    contentValues.put("MAIL", employee.getMail());
                    contentValues.put("ENABLED", employee.getEnabled());
                    contentValues.put("ROLE", employee.getRole());
                    contentValues.put("BIRTHDATE", employee.getBirthdate() == null ? null : simpleDateFormat.format(employee.getBirthdate()));
                    contentValues.put("JOIN_DATE", employee.getJoinDate() == null ? null : simpleDateFormat.format(employee.getJoinDate()));
                    contentValues.put("COUNTRY_CODE",employee.getCountryCode());
                    mDatabase.insertOrThrow("EMPLOYEE", null, contentValues);
                    contentValues.clear();
                }

                //service field
                serviceFieldArrayList = new ArrayList<>();
                // Four service fields take the suffixes -1 to -4. Their detail text starts with "1
                // " for the first two and "2 " for the last two, followed by the localized
                // VehicleArea word.
                String a = LoginActivity.getStringResources().getString(R.string.repair) + "-1";
                String b = "1 " + LoginActivity.getStringResources().getString(R.string.VehicleArea);
                serviceFieldArrayList.add(new Service_Field(0,a,0,b,1,0));
                String c_ = LoginActivity.getStringResources().getString(R.string.repair) + "-2";
                String d_ = "1 " + LoginActivity.getStringResources().getString(R.string.VehicleArea);
                serviceFieldArrayList.add(new Service_Field(0,c_,0,d_,1,0));
                String a_ = LoginActivity.getStringResources().getString(R.string.repair) + "-3";
                String b_ = "2 " + LoginActivity.getStringResources().getString(R.string.VehicleArea);
                serviceFieldArrayList.add(new Service_Field(0,a_,0,b_,1,0));
                String a_1 = LoginActivity.getStringResources().getString(R.string.repair) + "-4";
                String b_2 = "2 " + LoginActivity.getStringResources().getString(R.string.VehicleArea);
                serviceFieldArrayList.add(new Service_Field(0,a_1,0,b_2,1,0));

                // Each field becomes one SERVICE_FIELD row. The status values and the enabled flag
                // come from the getters unchanged.
                for (Service_Field serviceField : serviceFieldArrayList) {
                    contentValues.clear();
                    if (serviceField.getId() != 0) {
                        contentValues.put("ID", serviceField.getId());
                    }
                    contentValues.put("NAME", serviceField.getName());
                    contentValues.put("STATUS", serviceField.getStatus());
                    contentValues.put("DETAIL", serviceField.getDetail());
                    contentValues.put("ENABLED", serviceField.getEnabled());
                    contentValues.put("PREV_STATUS", serviceField.getPrev_status());
                    mDatabase.insertOrThrow("SERVICE_FIELD", null, contentValues);
                    contentValues.clear();
                }
            }else if(userSpinnerPosition == 2) {
                    contentValues.clear();
                    productCategoryArrayList = new ArrayList<>();
                    String phones = LoginActivity.getStringResources().getString(R.string.carstaffs);
                    // This single product category gets position 1. All four products below pass
                    // the literal 1 beside the same carstaffs string.
                    productCategoryArrayList.add(new ProductCategory(0, phones, 1));
                    for (ProductCategory productCategory : productCategoryArrayList) {
                        contentValues.clear();
                        if (productCategory.getId() != 0) {
                            contentValues.put("ID", productCategory.getId());
                        }
                        contentValues.put("CATEGORY_NAME", productCategory.getCategoryName());
                        contentValues.put("POSITION", productCategory.getCategoryPosition());
                        mDatabase.insertOrThrow("PRODUCT_CATEGORY", null, contentValues);
                        contentValues.clear();
                    }

                    contentValues.clear();
                    serviceCategoryArrayList = new ArrayList<>();
                    String repair = LoginActivity.getStringResources().getString(R.string.carrepaircat1);
                    // Three service categories take positions 1 to 3 in insertion order. Each
                    // service below passes 1, 2 or 3 beside the matching category string.
                    serviceCategoryArrayList.add(new ServiceCategory(0, repair, 1));
                    String repair3 = LoginActivity.getStringResources().getString(R.string.repair);
                    serviceCategoryArrayList.add(new ServiceCategory(0, repair3, 2));
                    String repair2 = LoginActivity.getStringResources().getString(R.string.carrepaircat3);
                    serviceCategoryArrayList.add(new ServiceCategory(0, repair2, 3));
                    for (ServiceCategory serviceCategory : serviceCategoryArrayList) {
                        contentValues.clear();
                        if (serviceCategory.getId() != 0) {
                            contentValues.put("ID", serviceCategory.getId());
                        }
                        contentValues.put("CATEGORY_NAME", serviceCategory.getCategoryName());
                        contentValues.put("POSITION", serviceCategory.getCategoryPosition());
                        mDatabase.insertOrThrow("SERVICE_CATEGORY", null, contentValues);
                        contentValues.clear();
                    }

                    // All fifteen drawables are loaded before any row of this branch's products is
                    // built. Each one is encoded by exactly one setImageToDB call below.
                    yangin = LoginActivity.getStringResources().getDrawable(R.drawable.yangin);
                    turbo = LoginActivity.getStringResources().getDrawable(R.drawable.turbo);
                    tup = LoginActivity.getStringResources().getDrawable(R.drawable.tup);
                    zincir = LoginActivity.getStringResources().getDrawable(R.drawable.zincir);
                    tamirkiti = LoginActivity.getStringResources().getDrawable(R.drawable.tamirkiti);
                    takoz = LoginActivity.getStringResources().getDrawable(R.drawable.takoz);
                    sansuman = LoginActivity.getStringResources().getDrawable(R.drawable.sansuman);
                    ontakim = LoginActivity.getStringResources().getDrawable(R.drawable.ontakim);
                    motoryagi = LoginActivity.getStringResources().getDrawable(R.drawable.motoryagi);
                    kemerkontrol = LoginActivity.getStringResources().getDrawable(R.drawable.kemerkontrol);
                    halat = LoginActivity.getStringResources().getDrawable(R.drawable.halat);
                    frenkontrol = LoginActivity.getStringResources().getDrawable(R.drawable.frenkontrol);
                    farayari = LoginActivity.getStringResources().getDrawable(R.drawable.farayari);
                    pompadeg = LoginActivity.getStringResources().getDrawable(R.drawable.pompadeg);
                    antifiriz = LoginActivity.getStringResources().getDrawable(R.drawable.antifiriz);

                    contentValues.clear();
                    productArrayList = new ArrayList<>();
                    // 30000 is widened to 30000.0. Every product in this branch sets stock 50 and
                    // crit 30, as in the other branches.
                    double productPrice = 30000;
                    double purchasePrice = 200.0;
                    Integer stockNumber0 = 50;
                    String carstaff1 = LoginActivity.getStringResources().getString(R.string.carstaff1);
                    String carstaffs0 = LoginActivity.getStringResources().getString(R.string.carstaffs);
                    Integer crit0 = 30;
                    String piece0 = LoginActivity.getStringResources().getString(R.string.Piece);
                    productArrayList.add(new Product(0,carstaff1,productPrice,1,carstaffs0,1,1,stockNumber0,"",purchasePrice,crit0,piece0,setImageToDB(tamirkiti),1));
                    // 20e3 is 20000.0, and the int 120 becomes 120.0 as the purchase price.
                    productPrice = 20e3;
                    purchasePrice = 120;
                    Integer stockNumber1 = 50;
                    String carstaff2 = LoginActivity.getStringResources().getString(R.string.carstaff2);
                    String carstaffs1 = LoginActivity.getStringResources().getString(R.string.carstaffs);
                    Integer crit1 = 30;
                    String piece1 = LoginActivity.getStringResources().getString(R.string.Piece);
                    productArrayList.add(new Product(0,carstaff2,productPrice,1,carstaffs1,1,1,stockNumber1,"",purchasePrice,crit1,piece1,setImageToDB(halat),1));
                    productPrice = 5e3;
                    purchasePrice = 25;
                    Integer stockNumber2 = 50;
                    String carstaff3 = LoginActivity.getStringResources().getString(R.string.carstaff3);
                    String carstaffs2 = LoginActivity.getStringResources().getString(R.string.carstaffs);
                    Integer crit2 = 30;
                    String piece2 = LoginActivity.getStringResources().getString(R.string.Piece);
                    productArrayList.add(new Product(0,carstaff3,productPrice,1,carstaffs2,1,1,stockNumber2,"",purchasePrice,crit2,piece2,setImageToDB(yangin),1));
                    productPrice = 3e3;
                    purchasePrice = 12;
                    Integer stockNumber3 = 50;
                    String carstaff4 = LoginActivity.getStringResources().getString(R.string.carstaff4);
                    String carstaffs3 = LoginActivity.getStringResources().getString(R.string.carstaffs);
                    Integer crit3 = 30;
                    String piece3 = LoginActivity.getStringResources().getString(R.string.Piece);
                    productArrayList.add(new Product(0,carstaff4,productPrice,1,carstaffs3,1,1,stockNumber3,"",purchasePrice,crit3,piece3,setImageToDB(takoz),1));

                    for (Product product : productArrayList) {
                        contentValues.clear();
                        if (product.getId() != 0) {
                            contentValues.put("ID", product.getId());
                        }
                        contentValues.put("PRODUCT_NAME", product.getMealName());
                        contentValues.put("PRICE", product.getPrice());
                        contentValues.put("CATEGORY_ID", product.getCategoryId());
                        contentValues.put("ENABLED", product.getEnabled());
                        contentValues.put("PRINTABLE", product.getPrintable());
                        contentValues.put("STOCK_NUMBER", product.getStockNumber());
                        contentValues.put("BARCODE", product.getMealQr());
                        contentValues.put("PURCHASE_PRICE", product.getPurchasePrice());
                        contentValues.put("CRITICAL_STOCK_NUMBER", product.getCriticalStockNumber());
                        contentValues.put("UNIT_TYPE_NAME", product.getUnitTypeName());
                        contentValues.put("IMAGE_DATA", product.getImgMeal());
                        contentValues.put("STOCK_ALERT", product.getStockAlert());
                        mDatabase.insertOrThrow("PRODUCTS", null, contentValues);
                        contentValues.clear();
                    }

                    contentValues.clear();
                    serviceArrayList = new ArrayList<>();
                    double servicePrice = 20e3;
                    double serviceCost = 150;
                    String electservproduct1 = LoginActivity.getStringResources().getString(R.string.carrepairprd1);
                    String repair11 = LoginActivity.getStringResources().getString(R.string.carrepaircat1);
                    String piecea = LoginActivity.getStringResources().getString(R.string.Piece);
                    // In this branch the slot where the other branches pass 60 varies per service:
                    // 10, 10, 20, 45, then 60 for the next four, then 30, 120 and 30 for the last
                    // three.
                    serviceArrayList.add(new Service(0,electservproduct1,servicePrice,1,repair11,1,1,10,piecea,setImageToDB(motoryagi),serviceCost));
                    servicePrice = 7500;
                    serviceCost = 50;
                    String electservproduct2 = LoginActivity.getStringResources().getString(R.string.carrepairprd2);
                    String repair12 = LoginActivity.getStringResources().getString(R.string.carrepaircat1);
                    String pieceb = LoginActivity.getStringResources().getString(R.string.Piece);
                    serviceArrayList.add(new Service(0,electservproduct2,servicePrice,1,repair12,1,1,10,pieceb,setImageToDB(antifiriz),serviceCost));
                    servicePrice = 15e3;
                    serviceCost = 100;
                    String electservproduct3 = LoginActivity.getStringResources().getString(R.string.carrepairprd3);
                    String repair13 = LoginActivity.getStringResources().getString(R.string.carrepaircat1);
                    String piecec = LoginActivity.getStringResources().getString(R.string.Piece);
                    serviceArrayList.add(new Service(0,electservproduct3,servicePrice,1,repair13,1,1,20,piecec,setImageToDB(ontakim),serviceCost));
                    servicePrice = 20e3;
                    serviceCost = 100;
                    String electservproduct4 = LoginActivity.getStringResources().getString(R.string.carrepairprd4);
                    String repair14 = LoginActivity.getStringResources().getString(R.string.carrepaircat1);
                    String pieced = LoginActivity.getStringResources().getString(R.string.Piece);
                    serviceArrayList.add(new Service(0,electservproduct4,servicePrice,1,repair14,1,1,45,pieced,setImageToDB(frenkontrol),serviceCost));
                    servicePrice = 150e3;
                    serviceCost = 1200;
                    String electservproduct5 = LoginActivity.getStringResources().getString(R.string.carrepairprd5);
                    String repair15 = LoginActivity.getStringResources().getString(R.string.repair);
                    String piecee = LoginActivity.getStringResources().getString(R.string.Piece);
                    // The category literal moves to 2 with the repair string for this and the next
                    // three services. 150e3 is 150000.0, the highest service price in this branch.
                    serviceArrayList.add(new Service(0,electservproduct5,servicePrice,2,repair15,1,1,60,piecee,setImageToDB(sansuman),serviceCost));
                    servicePrice = 40e3;
                    serviceCost = 200;
                    String electservproduct6 = LoginActivity.getStringResources().getString(R.string.carrepairprd6);
                    String repair16 = LoginActivity.getStringResources().getString(R.string.repair);
                    String piecef = LoginActivity.getStringResources().getString(R.string.Piece);
                    serviceArrayList.add(new Service(0,electservproduct6,servicePrice,2,repair16,1,1,60,piecef,setImageToDB(zincir),serviceCost));
                    servicePrice = 20e3;
                    serviceCost = 100;
                    String electservproduct7 = LoginActivity.getStringResources().getString(R.string.carrepairprd7);
                    String repair17 = LoginActivity.getStringResources().getString(R.string.repair);
                    String pieceg = LoginActivity.getStringResources().getString(R.string.Piece);
                    serviceArrayList.add(new Service(0,electservproduct7,servicePrice,2,repair17,1,1,60,pieceg,setImageToDB(pompadeg),serviceCost));
                    servicePrice = 50e3;
                    serviceCost = 350;
                    String electservproduct8 = LoginActivity.getStringResources().getString(R.string.carrepairprd8);
                    String repair18 = LoginActivity.getStringResources().getString(R.string.repair);
                    String pieceh = LoginActivity.getStringResources().getString(R.string.Piece);
                    serviceArrayList.add(new Service(0,electservproduct8,servicePrice,2,repair18,1,1,60,pieceh,setImageToDB(turbo),serviceCost));
                    servicePrice = 4e3;
                    serviceCost = 20;
                    String electservproduct9 = LoginActivity.getStringResources().getString(R.string.carrepairprd9);
                    String repair19 = LoginActivity.getStringResources().getString(R.string.carrepaircat3);
                    String piecei = LoginActivity.getStringResources().getString(R.string.Piece);
                    // The category literal moves to 3 with the carrepaircat3 string for the last
                    // three services.
                    serviceArrayList.add(new Service(0,electservproduct9,servicePrice,3,repair19,1,1,30,piecei,setImageToDB(kemerkontrol),serviceCost));
                    servicePrice = 80e3;
                    serviceCost = 650;
                    String electservproduct10 = LoginActivity.getStringResources().getString(R.string.carrepairprd10);
                    String repair110 = LoginActivity.getStringResources().getString(R.string.carrepaircat3);
                    String piecej = LoginActivity.getStringResources().getString(R.string.Piece);
                    serviceArrayList.add(new Service(0,electservproduct10,servicePrice,3,repair110,1,1,120,piecej,setImageToDB(tup),serviceCost));
                    servicePrice = 5e3;
                    serviceCost = 25;
                    String electservproduct11 = LoginActivity.getStringResources().getString(R.string.carrepairprd11);
                    String repair111 = LoginActivity.getStringResources().getString(R.string.carrepaircat3);
                    String piecek = LoginActivity.getStringResources().getString(R.string.Piece);
                    serviceArrayList.add(new Service(0,electservproduct11,servicePrice,3,repair111,1,1,30,piecek,setImageToDB(farayari),serviceCost));
                    // Inserts the eleven services in list order. A failure at any of them rolls
                    // back the categories and products already written in this call.
                    for (Service service : serviceArrayList) {
                        contentValues.clear();
                        if (service.getId() != 0) {
                            contentValues.put("ID", service.getId());
                        }
                        contentValues.put("SERVICE_NAME", service.getServiceName());
                        contentValues.put("PRICE", service.getPrice());
                        contentValues.put("CATEGORY_ID", service.getCategoryId());
                        contentValues.put("ENABLED", service.getEnabled());
                        contentValues.put("PRINTABLE", service.getPrintable());
                        contentValues.put("DURATION", service.getDuration());
                        contentValues.put("UNIT_TYPE_NAME", service.getUnitTypeName());
                        contentValues.put("IMAGE_DATA", service.getImgMeal());
                        contentValues.put("COST", service.getCost());
                        mDatabase.insertOrThrow("SERVICES", null, contentValues);
                        contentValues.clear();
                    }
                    contentValues.clear();
                    employeeArrayList = new ArrayList<>();
                    // One instant is captured for both employees, as in the other branches. Only
                    // the name literals differ from the earlier employee setup.
                    Date date = Calendar.getInstance().getTime();
                    String ey0 = LoginActivity.getStringResources().getString(R.string.repair);
                    employeeArrayList.add(new Employee(0, "Kerem", date, ey0, 1, null, null, date, null,"90"));
                    String ey1 = LoginActivity.getStringResources().getString(R.string.repair);
                    employeeArrayList.add(new Employee(0, "Ramiz", date, ey1, 1, null, null, date, null,"90"));
                    // The formatter is set to the default zone before the loop. Each employee's
                    // dates are then formatted with that same zone.
                    simpleDateFormat.setTimeZone(TimeZone.getDefault());
                    for (Employee employee : employeeArrayList) {
                        contentValues.clear();
                        if (employee.getId() != 0) {
                            contentValues.put("ID", employee.getId());
                        }
                        contentValues.clear();
                        contentValues.put("EMPLOYEE_NAME", employee.getName());
                        contentValues.put("ADDRESS", employee.getAddress());
                        contentValues.put("PHONE", employee.getPhone());
                        contentValues.put("MAIL", employee.getMail());
                        contentValues.put("ENABLED", employee.getEnabled());
                        contentValues.put("ROLE", employee.getRole());
                        contentValues.put("BIRTHDATE", employee.getBirthdate() == null ? null : simpleDateFormat.format(employee.getBirthdate()));
                        contentValues.put("JOIN_DATE", employee.getJoinDate() == null ? null : simpleDateFormat.format(employee.getJoinDate()));
                        contentValues.put("COUNTRY_CODE",employee.getCountryCode());
                        mDatabase.insertOrThrow("EMPLOYEE", null, contentValues);
                        contentValues.clear();
                    }

                    //service field
                    serviceFieldArrayList = new ArrayList<>();
                    // The four service fields repeat the position 1 setup exactly: suffixes -1 to
                    // -4, with detail prefixes "1 ", "1 ", "2 " and "2 ".
                    String a = LoginActivity.getStringResources().getString(R.string.repair) + "-1";
                    String b = "1 " + LoginActivity.getStringResources().getString(R.string.VehicleArea);
                    serviceFieldArrayList.add(new Service_Field(0,a,0,b,1,0));
                    String c_ = LoginActivity.getStringResources().getString(R.string.repair) + "-2";
                    String d_ = "1 " + LoginActivity.getStringResources().getString(R.string.VehicleArea);
                    serviceFieldArrayList.add(new Service_Field(0,c_,0,d_,1,0));
                    String a_ = LoginActivity.getStringResources().getString(R.string.repair) + "-3";
                    String b_ = "2 " + LoginActivity.getStringResources().getString(R.string.VehicleArea);
                    serviceFieldArrayList.add(new Service_Field(0,a_,0,b_,1,0));
                    String a_1 = LoginActivity.getStringResources().getString(R.string.repair) + "-4";
                    String b_2 = "2 " + LoginActivity.getStringResources().getString(R.string.VehicleArea);
                    serviceFieldArrayList.add(new Service_Field(0,a_1,0,b_2,1,0));

                    for (Service_Field serviceField : serviceFieldArrayList) {
                        contentValues.clear();
                        if (serviceField.getId() != 0) {
                            contentValues.put("ID", serviceField.getId());
                        }
                        contentValues.put("NAME", serviceField.getName());
                        contentValues.put("STATUS", serviceField.getStatus());
                        contentValues.put("DETAIL", serviceField.getDetail());
                        contentValues.put("ENABLED", serviceField.getEnabled());
                        contentValues.put("PREV_STATUS", serviceField.getPrev_status());
                        mDatabase.insertOrThrow("SERVICE_FIELD", null, contentValues);
                        contentValues.clear();
                }
            }
            // This must stay the last statement in the try block. A statement added after it that
            // threw would still leave the transaction marked successful, and endTransaction would
            // then commit the partial work.
            mDatabase.setTransactionSuccessful();

        } catch (Throwable t) {
            // Any failure is logged with its stack trace and passed on to the caller, so the
            // caller learns that the seed was rolled back.
            log.error("initializeDB error. " + t.getMessage(), t);
            // Wrapping in RuntimeException lets any Throwable leave the method without a throws
            // clause, and keeps the original as the cause. When the cause has no message, the
            // concatenation adds the text "null".
            throw new RuntimeException("initializeDB error. " + t.getMessage(), t);
        } finally {
            // This line is always reached. It commits if setTransactionSuccessful ran and rolls
            // back otherwise.
            mDatabase.endTransaction();
        }
    }

    /**
     * Returns the PNG bytes of a drawable for the IMAGE_DATA column. The argument must be a
     * BitmapDrawable: any other Drawable makes the cast throw ClassCastException, and null makes
     * getBitmap throw NullPointerException. Inside initializeDB, either failure rolls back the
     * seed.
     */
    public static byte[] setImageToDB(Drawable image) {
        // Stays null unless a bitmap is found. A null result makes the IMAGE_DATA column of that
        // row SQL NULL.
        byte[] bytearray = null;
        // getBitmap can return null for a BitmapDrawable that holds no bitmap. The null check
        // below covers that case.
        Bitmap photo = ((BitmapDrawable) image).getBitmap();
        if (photo != null) {
            ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
            // PNG is lossless, so Bitmap.compress ignores the quality value 100 for this format.
            // The whole bitmap is encoded at its loaded size, so a large drawable gives a large
            // blob in the row.
            photo.compress(Bitmap.CompressFormat.PNG, 100, stream1);
            // toByteArray returns a new array sized to exactly the bytes written to the stream.
            bytearray = stream1.toByteArray();
        }
        // The result is null only when the drawable held no bitmap; otherwise it holds the encoded
        // PNG bytes.
        return bytearray;
    }

}
