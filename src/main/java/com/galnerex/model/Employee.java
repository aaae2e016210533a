/*
 * Serializable employee record whose role is a free string and whose enabled status is an int,
 * with a nested Order_Employee record linking an employee to an order and a service by int ids.
 * The boolean constructor delegates to the int one, and the constructor without an id leaves id at
 * 0.
 */
package com.galnerex.model;

import java.io.Serializable;
import java.util.Date;

public class Employee implements Serializable {
    /**
     * enabled is stored as an int; the boolean constructor writes 1 for true and 0 for false.
     */
    public int id,enabled;
    public String name,role,phone,address,mail,countryCode;
    public Date joinDate,birthdate;

    public Employee() {
    }

    public String getAddress() {
        return address;
    }

    public Date getBirthdate() {
        return birthdate;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public int getEnabled() {
        return enabled;
    }

    public int getId() {
        return id;
    }

    public Date getJoinDate() {
        return joinDate;
    }

    public String getMail() {
        return mail;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getRole() {
        return role;
    }

    @Override
    public String toString() {
        // Leaves out countryCode.
        return "Employee{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", joinDate=" + joinDate +
                ", role='" + role + '\'' +
                ", enabled=" + enabled +
                ", phone='" + phone + '\'' +
                ", address='" + address + '\'' +
                ", birthdate=" + birthdate +
                ", mail='" + mail + '\'' +
                '}';
    }

    public Employee(int id, String name, Date joinDate, String role, int enabled, String phone, String address, Date birthdate, String mail, String countryCode) {
        this.id = id;
        this.name = name;
        this.joinDate = joinDate;
        this.role = role;
        this.enabled = enabled;
        this.phone = phone;
        this.address = address;
        this.birthdate = birthdate;
        this.mail = mail;
        this.countryCode = countryCode;
    }

    /**
     * enabled given as a flag: true is stored as 1.
     */
    public Employee(int id, String name, Date joinDate, String role, boolean enabled, String phone, String address, Date birthdate, String mail, String countryCode) {
        this(id, name, joinDate, role, enabled ? 1 : 0, phone, address, birthdate, mail, countryCode);
    }

    /**
     * Leaves id at 0; otherwise sets the same fields as the full constructor.
     */
    public Employee(String name, Date joinDate, String role, int enabled, String phone, String address, Date birthdate, String mail, String countryCode) {
        this.name = name;
        this.joinDate = joinDate;
        this.role = role;
        this.enabled = enabled;
        this.phone = phone;
        this.address = address;
        this.birthdate = birthdate;
        this.mail = mail;
        this.countryCode = countryCode;
    }

    /**
     * Links an employee to an order and to a service entry of that order; the id field is spelled
     * Id with a capital letter.
     */
    public static class Order_Employee implements Serializable,Cloneable{
        public int Id;
        public int employeeId;
        public int orderId;
        public int orderserviceid;

        public int serviceId;

        public Order_Employee(int id, int employeeId, int orderId, int orderserviceid, int serviceId) {

            Id = id;
            this.employeeId = employeeId;
            this.orderId = orderId;
            this.orderserviceid=orderserviceid;
            this.serviceId=serviceId;
        }

        public int getOrderserviceid() {
            return orderserviceid;
        }


        @Override
        public String toString() {
            // Shows only Id, employeeId and orderId, not orderserviceid or serviceId.
            return "Order_Employee{" +
                    "Id=" + Id +
                    ", employeeId=" + employeeId +
                    ", orderId=" + orderId +
                    '}';
        }
    }
}
