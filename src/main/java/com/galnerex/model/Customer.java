/*
 * Serializable data holders for customers, with nested Rezervation and Order_Customer records that
 * point at a customer and an order by int id. Customer fields are public and its getters return
 * them unchanged. Three constructors differ in whether an id is given and whether the birth date
 * arrives as a Date or as text in strbirthdate. The customer id is a long, while the nested
 * records store customerId as an int.
 */
package com.galnerex.model;

import java.io.Serializable;
import java.util.Date;

public class Customer implements Serializable,Cloneable {


    public long id;
    /**
     * plate, plate2 and plate3 hold up to three plates; strbirthdate is set only by the
     * constructor that takes the birth date as text.
     */
    public String name,phone1,phone2,address1,eMail,note,strbirthdate,plate,plate2,plate3;
    public Date birthdate,joindate;
    public double totalScore;
    /**
     * Int flag rather than boolean.
     */
    public int isNotify;
    public String carModel;
    public String countryCode;


    /**
     * Set by every argument constructor but not shown in toString.
     */
    public int kilometer;

    /**
     * Leaves every field at its default, null for objects and 0 for numbers.
     */
    public Customer() {
    }



    /**
     * The only constructor that sets id; the birth date is a Date and strbirthdate stays null.
     */
    public Customer(long id, String name, String phone1, String phone2, String address1,String plate,String plate2,String plate3, String eMail, String note, Date birthdate, Date joindate, double totalScore, int isNotify,String carModel,String countryCode,int kilometer) {
        this.id = id;
        this.name = name;
        this.phone1 = phone1;
        this.phone2 = phone2;
        this.address1 = address1;
        this.eMail = eMail;
        this.note = note;
        this.birthdate = birthdate;
        this.joindate = joindate;
        this.totalScore = totalScore;
        this.plate = plate;
        this.plate2 = plate2;
        this.plate3 = plate3;
        this.isNotify = isNotify;
        this.carModel = carModel;
        this.countryCode = countryCode;
        this.kilometer = kilometer;
    }

    /**
     * The main address, address1.
     */
    public String getAddress() {
        return address1;
    }

    /**
     * The main phone, phone1.
     */
    public String getPhone() {
        return phone1;
    }

    /**
     * Same value as getAddress.
     */
    public String getAddress1() {
        return address1;
    }

    public Date getBirthdate() {
        return birthdate;
    }

    public String getCarModel() {
        return carModel;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public long getId() {
        return id;
    }

    public int getIsNotify() {
        return isNotify;
    }

    public Date getJoindate() {
        return joindate;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public String getPhone1() {
        return phone1;
    }

    public String getPhone2() {
        return phone2;
    }

    public String getPlate() {
        return plate;
    }

    public String getPlate2() {
        return plate2;
    }

    public String getPlate3() {
        return plate3;
    }

    public double getTotalScore() {
        return totalScore;
    }

    public String geteMail() {
        return eMail;
    }


    /**
     * Leaves id at 0 and strbirthdate at null.
     */
    public Customer(String name, String phone1, String phone2, String address1,String plate,String plate2,String plate3, String eMail, String note, Date birthdate, Date joindate, double totalScore, int isNotify,String carModel,String countryCode,int kilometer) {
        this.name = name;
        this.phone1 = phone1;
        this.phone2 = phone2;
        this.address1 = address1;
        this.eMail = eMail;
        this.note = note;
        this.birthdate = birthdate;
        this.joindate = joindate;
        this.totalScore = totalScore;
        this.plate = plate;
        this.plate2 = plate2;
        this.plate3 = plate3;
        this.isNotify = isNotify;
        this.carModel = carModel;
        this.countryCode = countryCode;
        this.kilometer = kilometer;
    }

    /**
     * Stores the birth date as text in strbirthdate and leaves birthdate null and id 0; since this
     * and the previous overload differ only in the tenth argument's type, passing a bare null
     * there does not compile as it is ambiguous.
     */
    public Customer(String name, String phone1, String phone2, String address1,String plate,String plate2,String plate3, String eMail, String note, String strbirthdate, Date joindate, double totalScore, int isNotify,String carModel,String countryCode,int kilometer) {
        this.name = name;
        this.phone1 = phone1;
        this.phone2 = phone2;
        this.address1 = address1;
        this.eMail = eMail;
        this.note = note;
        this.strbirthdate = strbirthdate;
        this.joindate = joindate;
        this.totalScore = totalScore;
        this.plate = plate;
        this.plate2 = plate2;
        this.plate3 = plate3;
        this.isNotify = isNotify;
        this.carModel = carModel;
        this.countryCode = countryCode;
        this.kilometer = kilometer;
    }

    @Override
    public String toString() {
        // Lists both birthdate and strbirthdate but leaves out kilometer.
        return "Customer{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", phone1='" + phone1 + '\'' +
                ", phone2='" + phone2 + '\'' +
                ", address1='" + address1 + '\'' +
                ", plate='" + plate + '\'' +
                ", plate2='" + plate2 + '\'' +
                ", plate3='" + plate3 + '\'' +
                ", eMail='" + eMail + '\'' +
                ", note='" + note + '\'' +
                ", birthdate=" + birthdate +
                ", joindate=" + joindate +
                ", totalScore=" + totalScore +
                ", isNotify=" + isNotify +
                ", strbirthdate='" + strbirthdate + '\'' +
                ", carModel='" + carModel + '\'' +
                ", countryCode='" + countryCode + '\'' +

                '}';
    }

    /**
     * Reservation record linking a customer and an order by int id to a date and note.
     */
    public static class Rezervation implements Serializable,Cloneable {

        public int id;
        public int customerId;
        public int orderId;
        public Date date;
        public String note;
        public int notify;

        public Rezervation(int id, int customerId, int orderId, Date date, String note, int notify) {
            this.id = id;
            this.customerId = customerId;
            this.orderId = orderId;
            this.date = date;
            this.note = note;
            this.notify = notify;
        }

        /**
         * Leaves id at 0.
         */
        public Rezervation(int customerId, int orderId, Date date, String note, int notify) {
            this.customerId = customerId;
            this.orderId = orderId;
            this.date = date;
            this.note = note;
            this.notify = notify;
        }


        @Override
        public String toString() {
            // Leaves out notify.
            return "Rezervation{" +
                    "id=" + id +
                    ", customerId=" + customerId +
                    ", orderId=" + orderId +
                    ", date='" + date + '\'' +
                    ", note='" + note + '\'' +
                    '}';
        }
    }

    /**
     * Customer-order link carrying the order amount and the points recorded for it.
     */
    public static class Order_Customer implements Serializable,Cloneable{
        public int id;
        public int customerId;
        public int orderId;
        public double point;
        public int pointType;
        public double orderAmount;
        public Date date;

        /**
         * Note the argument order: orderAmount comes before point, the reverse of the field order.
         */
        public Order_Customer(int id, int customerId, int orderId, double orderAmount, double point, int pointType, Date date) {
            this.id = id;
            this.customerId = customerId;
            this.orderId = orderId;
            this.orderAmount = orderAmount;
            this.point = point;
            this.pointType = pointType;
            this.date = date;
        }

        public int getCustomerId() {
            return customerId;
        }

        @Override
        public String toString() {
            // Shows only the three ids, not the amounts, points or date.
            return "Order_Customer{" +
                    "id=" + id +
                    ", customerId=" + customerId +
                    ", orderId=" + orderId +
                    '}';
        }
    }
}
