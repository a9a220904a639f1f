/*
 * Holds a single name value with a plain getter and setter.
 */
package bean;

public class HomePageModel {

    String name;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
