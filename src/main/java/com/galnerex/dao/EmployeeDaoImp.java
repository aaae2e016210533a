/*
 * Reads and writes EMPLOYEE rows through the shared helper in AppData, turning each row into an
 * Employee and back. Each method opens the database itself, so no state is kept between calls. The
 * four reads share one row mapping: ten columns are read by name and the two date columns are
 * parsed with a per-call SimpleDateFormat in the default zone. Insert and update format those
 * dates with the same pattern, so what they write parses on read. Errors are logged and rethrown,
 * except that the lookup by name stops a parse failure.
 */
package com.galnerex.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galnerex.model.AppData;
import com.galnerex.model.Employee;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EmployeeDaoImp implements EmployeeDao {
    /**
     * Catch blocks pass only the exception message to this logger, not the stack trace.
     */
    public static final Logger log = LoggerFactory.getLogger(EmployeeDaoImp.class);

    /**
     * Because id is a long, the WHERE text is always a plain number, for example ID = 42; when no
     * row matches nothing is deleted and no error is raised. No delete is issued against
     * ORDER_EMPLOYEE here.
     */
    @Override
    public void delete(long id) {
       SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        try {
            db.delete("EMPLOYEE", "ID = " + id, null);
        } catch (Throwable oops) {
            log.error("db error. delete: " + oops.getMessage());
            // The try block can throw only unchecked exceptions, so rethrowing the caught
            // Throwable needs no throws clause and keeps the original exception type.
            throw oops;
        }
    }

    /**
     * Returns the employee with this ID, or null when no row matches. JOIN_DATE may be null or hold
     * text in the stored pattern, since a malformed value makes parse throw and the ParseException
     * reaches the caller. BIRTHDATE may be null.
     */
    @Override
    public Employee getCustomerInfo(int id) throws ParseException {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        Employee employee = null;
        // The pattern keeps whole seconds, so a stored date carries no milliseconds. Insert and
        // update must write with this same pattern for parse to succeed here.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        // Text is local wall-clock time in the current default zone; if that zone changes between
        // a write and a read, the parsed instant shifts by the zone difference.
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        try {
            String query =   "SELECT ID, EMPLOYEE_NAME, PHONE ,ADDRESS, MAIL, BIRTHDATE,JOIN_DATE, ENABLED " +
                            ", ROLE,COUNTRY_CODE FROM EMPLOYEE WHERE ID=?";
            // try-with-resources closes the cursor even when parse throws inside the block.
            try (Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(id)})) {
                // only the first matching row is used
                if( cursor.moveToNext() ) {
                    // ID is selected but not read; the requested id is used, which equals the
                    // row's ID because of the WHERE clause.
                    int customerId = id;
                    // Columns are looked up by name, so their order in the SELECT can change as
                    // long as every name stays in it.
                    String name = cursor.getString(cursor.getColumnIndex("EMPLOYEE_NAME"));
                    String phone = cursor.getString(cursor.getColumnIndex("PHONE"));
                    String address = cursor.getString(cursor.getColumnIndex("ADDRESS"));
                    String mail = cursor.getString(cursor.getColumnIndex("MAIL"));
                    String birthDate = cursor.getString(cursor.getColumnIndex("BIRTHDATE"));
                    String date = cursor.getString(cursor.getColumnIndex("JOIN_DATE"));
                    int enabled = cursor.getInt(cursor.getColumnIndex("ENABLED"));
                    String role = cursor.getString(cursor.getColumnIndex("ROLE"));
                    String countryCode = cursor.getString(cursor.getColumnIndex("COUNTRY_CODE"));
                    // A null BIRTHDATE or JOIN_DATE gives the Employee a null date instead of a
                    // parse attempt.
                    if (birthDate == null) {
                        employee = new Employee(customerId,name,date == null ? null : simpleDateFormat.parse(date),role,enabled,phone,address,null,mail,countryCode);
                    } else {
                        // The format is lenient by default, so an out-of-range field such as month
                        // 13 rolls into the next year instead of throwing; only text that does not
                        // fit the pattern raises ParseException. JOIN_DATE is parsed first because
                        // arguments are evaluated left to right.
                        employee = new Employee(customerId,name,date == null ? null : simpleDateFormat.parse(date),role,enabled,phone,address,simpleDateFormat.parse(birthDate),mail,countryCode);
                    }
                }
            }
        } catch (Throwable oops) {
            log.error("db error. getUser: " + oops.getMessage());
            // A ParseException from a stored date is also rethrown, so the caller never receives a
            // partly built Employee.
            throw oops;
        }
        return employee;
    }



    /**
     * Returns every EMPLOYEE row in whatever order SQLite yields, since the query has no ORDER BY;
     * an empty table gives an empty list. One unparseable date in any row throws, and the rows
     * already built are lost with the local list.
     */
    @Override
    public List<Employee> getCustomerListInfo() throws ParseException {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        List<Employee> customers = new ArrayList<>();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        try {
            String query =   "SELECT ID, EMPLOYEE_NAME, PHONE ,ADDRESS, MAIL, BIRTHDATE,JOIN_DATE, ENABLED " +
                    ", ROLE,COUNTRY_CODE FROM EMPLOYEE";
            try (Cursor cursor = db.rawQuery(query, null)) {
                while( cursor.moveToNext() ) {
                    int customerId = cursor.getInt(cursor.getColumnIndex("ID"));
                    String name = cursor.getString(cursor.getColumnIndex("EMPLOYEE_NAME"));
                    String phone = cursor.getString(cursor.getColumnIndex("PHONE"));
                    String address = cursor.getString(cursor.getColumnIndex("ADDRESS"));
                    String mail = cursor.getString(cursor.getColumnIndex("MAIL"));
                    String birthDate = cursor.getString(cursor.getColumnIndex("BIRTHDATE"));
                    String date = cursor.getString(cursor.getColumnIndex("JOIN_DATE"));
                    int enabled = cursor.getInt(cursor.getColumnIndex("ENABLED"));
                    String role = cursor.getString(cursor.getColumnIndex("ROLE"));
                    String countryCode = cursor.getString(cursor.getColumnIndex("COUNTRY_CODE"));
                    if (birthDate == null) {
                        customers.add(new Employee(customerId,name,date == null ? null : simpleDateFormat.parse(date),role,enabled,phone,address,null,mail,countryCode));
                    } else {
                        customers.add(new Employee(customerId,name,date == null ? null : simpleDateFormat.parse(date),role,enabled,phone,address,simpleDateFormat.parse(birthDate),mail,countryCode));
                    }
                }
            }
        } catch (Throwable oops) {
            log.error("db error. getName: " + oops.getMessage());
            throw oops;
        }

        return customers;
    }

    /**
     * Matches EMPLOYEE_NAME exactly; when several rows share the name only the first row the
     * cursor yields is returned, and without ORDER BY which one that is is not fixed. No checked
     * exception is declared, unlike the other reads.
     */
    @Override
    public Employee getCustomerWithName(String employeeName) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        Employee employee = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        try {
            String query =   "SELECT ID, EMPLOYEE_NAME, PHONE ,ADDRESS, MAIL, BIRTHDATE,JOIN_DATE, ENABLED " +
                    ", ROLE,COUNTRY_CODE FROM EMPLOYEE WHERE EMPLOYEE_NAME=?";
            try (Cursor cursor = db.rawQuery(query, new String[]{employeeName})) {
                // only the first matching row is used
                if( cursor.moveToNext() ) {
                    int customerId = cursor.getInt(cursor.getColumnIndex("ID"));
                    String name = cursor.getString(cursor.getColumnIndex("EMPLOYEE_NAME"));
                    String phone = cursor.getString(cursor.getColumnIndex("PHONE"));
                    String address = cursor.getString(cursor.getColumnIndex("ADDRESS"));
                    String mail = cursor.getString(cursor.getColumnIndex("MAIL"));
                    String birthDate = cursor.getString(cursor.getColumnIndex("BIRTHDATE"));
                    String date = cursor.getString(cursor.getColumnIndex("JOIN_DATE"));
                    int enabled = cursor.getInt(cursor.getColumnIndex("ENABLED"));
                    String role = cursor.getString(cursor.getColumnIndex("ROLE"));
                    String countryCode = cursor.getString(cursor.getColumnIndex("COUNTRY_CODE"));
                    if (birthDate == null) {
                        employee = new Employee(customerId,name,date == null ? null : simpleDateFormat.parse(date),role,enabled,phone,address,null,mail,countryCode);
                    } else {
                        employee = new Employee(customerId,name,date == null ? null : simpleDateFormat.parse(date),role,enabled,phone,address,simpleDateFormat.parse(birthDate),mail,countryCode);
                    }
                }
            }
        } catch (Throwable oops) {
            log.error("db error. getName: " + oops.getMessage());
            // The nested try rethrows the caught Throwable: a ParseException stops here and is
            // printed, leaving employee null because the constructor call never finished, while
            // unchecked exceptions still reach the caller.
            try {
                throw oops;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Null both when no name matches and when a stored date could not be parsed.
        return employee;
    }



    /**
     * Returns employees linked to the order through ORDER_EMPLOYEE. For an INNER JOIN the order
     * filter in the ON clause filters the same as a WHERE clause would; an employee linked to the
     * order by two ORDER_EMPLOYEE rows appears twice.
     */
    @Override
    public List<Employee> getEmployeesWithOrder(int orderID) throws ParseException {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        ArrayList<Employee> customers = new ArrayList<>();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        try {
            String query =   "SELECT EMPLOYEE.ID, EMPLOYEE.EMPLOYEE_NAME, EMPLOYEE.PHONE ,EMPLOYEE.ADDRESS, EMPLOYEE.MAIL, EMPLOYEE.BIRTHDATE," +
                    " EMPLOYEE.JOIN_DATE, EMPLOYEE.ENABLED , EMPLOYEE.ROLE ,EMPLOYEE.COUNTRY_CODE FROM EMPLOYEE"  +
                    " INNER JOIN ORDER_EMPLOYEE ON EMPLOYEE.ID == ORDER_EMPLOYEE.EMPLOYEE_ID AND ORDER_EMPLOYEE.ORDER_ID=?";
            try (Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(orderID)})) {
                while (cursor.moveToNext()) {
                    int customerID = cursor.getInt(cursor.getColumnIndex("ID"));
                    String name = cursor.getString(cursor.getColumnIndex("EMPLOYEE_NAME"));
                    String phone = cursor.getString(cursor.getColumnIndex("PHONE"));
                    String address = cursor.getString(cursor.getColumnIndex("ADDRESS"));
                    String mail = cursor.getString(cursor.getColumnIndex("MAIL"));
                    String birthDate = cursor.getString(cursor.getColumnIndex("BIRTHDATE"));
                    String date = cursor.getString(cursor.getColumnIndex("JOIN_DATE"));
                    int enabled = cursor.getInt(cursor.getColumnIndex("ENABLED"));
                    String role = cursor.getString(cursor.getColumnIndex("ROLE"));
                    String countryCode = cursor.getString(cursor.getColumnIndex("COUNTRY_CODE"));
                    if (birthDate == null) {
                        customers.add(new Employee(customerID,name,date == null ? null : simpleDateFormat.parse(date),role,enabled,phone,address,null,mail,countryCode));
                    } else {
                        customers.add(new Employee(customerID,name,date == null ? null : simpleDateFormat.parse(date),role,enabled,phone,address,simpleDateFormat.parse(birthDate),mail,countryCode));
                    }
                }
            }
        } catch (Throwable oops) {
            log.error("db error. getName: " + oops.getMessage());
            throw oops;
        }
        return customers;
    }



    /**
     * ID is not put into the values, so the database assigns it; employee.id is neither written
     * nor changed here.
     */
    @Override
    public void insertEmployee(Employee employee) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        try {
            cv.clear();
            cv.put("EMPLOYEE_NAME", employee.name);
            cv.put("ADDRESS", employee.address);
            cv.put("PHONE", employee.phone);
            cv.put("MAIL", employee.mail);
            cv.put("ENABLED", employee.enabled);
            cv.put("ROLE",employee.role);
            // Null dates are stored as SQL NULL, and the read methods accept a NULL for both
            // BIRTHDATE and JOIN_DATE.
            cv.put("BIRTHDATE", employee.birthdate == null ? null : simpleDateFormat.format(employee.birthdate));
            cv.put("JOIN_DATE",employee.joinDate == null ? null : simpleDateFormat.format(employee.joinDate));
            cv.put("COUNTRY_CODE",employee.countryCode);

            // insertOrThrow raises SQLException on failure where insert would return -1, so the
            // catch below sees constraint errors and rethrows them.
            db.insertOrThrow("EMPLOYEE", null, cv);
        } catch (Throwable oops) {
            log.error("db error. insert: " + oops.getMessage());
            throw oops;
        }
    }



    /**
     * Overwrites every listed column of the row whose ID equals employee.id, so a null name,
     * address or date becomes NULL in the row. ID is written with that same value, so the key does
     * not change. The row count from update is ignored, so an ID with no row changes nothing and
     * raises no error.
     */
    @Override
    public void updateEmployee(Employee employee) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        try {
            cv.clear();
            cv.put("ID",employee.id);
            cv.put("EMPLOYEE_NAME", employee.name);
            cv.put("ADDRESS", employee.address);
            cv.put("PHONE", employee.phone);
            cv.put("MAIL", employee.mail);
            cv.put("ENABLED", employee.enabled);
            cv.put("ROLE",employee.role);
            cv.put("BIRTHDATE",employee.birthdate == null ? null : simpleDateFormat.format(employee.birthdate));
            cv.put("JOIN_DATE",employee.joinDate == null ? null : simpleDateFormat.format(employee.joinDate));
            cv.put("COUNTRY_CODE",employee.countryCode);
            String where = "ID=?";
            db.update("EMPLOYEE", cv, where, new String[] { Long.toString(employee.id) }) ;
        } catch (Throwable oops) {
            log.error("db error. insert: " + oops.getMessage());
            throw oops;
        }
    }

}
