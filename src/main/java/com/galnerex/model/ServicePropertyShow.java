/*
 * Names one property chosen for a service, together with its extra price, and renders it as a line
 * of text.
 */
package com.galnerex.model;

public class ServicePropertyShow implements java.io.Serializable {
    public String serviceName;
    public String propName;
    public double propPrice;

    public ServicePropertyShow(String serviceName, String propName, double propPrice) {
        this.serviceName = serviceName;
        this.propName = propName;
        this.propPrice = propPrice;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getPropName() {
        return propName;
    }

    public double getPropPrice() {
        return propPrice;
    }

    @Override
    public String toString() {
        // A price above zero is shown in brackets with the AppData.symbollocale suffix, so Cheese
        // at 1.5 gives Cheese(1.5, the suffix, then a closing bracket; zero or negative prices
        // show the name alone.
        if (propPrice > 0)
            return propName + "(" + propPrice + AppData.symbollocale + ")\n";
         else
             return propName + "\n";
    }
}
