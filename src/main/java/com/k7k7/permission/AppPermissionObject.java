/*
 * Plain holder for one permission's name, description and required flag; build leaves granted
 * false until someone sets it.
 */
package com.k7k7.permission;

public class AppPermissionObject {

    public String name;
    public String description;
    public boolean required;
    public boolean granted;

    public static AppPermissionObject build(String name, String description, boolean required) {
        AppPermissionObject obj = new AppPermissionObject();
        obj.name = name;
        obj.description = description;
        obj.required = required;
        return obj;
    }
}
