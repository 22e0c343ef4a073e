/*
 * Collects contact entries as name and details pairs, either in one flat list or under string
 * group ids. addItem appends to the flat list. addGroupItem appends to that group's list and
 * creates the list on first use, so a group that exists always holds at least one item. Both
 * getters return the live collections, so changes a caller makes show up in this object.
 */
package com.symeria.hermes.base.data.dto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds contact items at the root and in named groups.
 */

public class AppContactInfo {

    private List<ContactInfoItem> appContacts = new ArrayList<>();
    /**
     * Group id to items in that group. This is a HashMap, so groups keep no order, though items
     * within each group keep the order they were added.
     */
    private HashMap<String, List<ContactInfoItem>> groups = new HashMap<>();

    public AppContactInfo() {
    }

    /**
     * Adds to the root of the object.
     */
    public void addItem(String titleString, String detailsString) {
        appContacts.add(new ContactInfoItem(titleString, detailsString));
    }

    /**
     * Adds to a groups list or creates the list with the added item. Does not support nested groups.
     */
    public void addGroupItem(String groupId, String key, String value) {
        // Example: addGroupItem("phone", "Office", "1") followed by addGroupItem("phone", "Home",
        // "2") leaves one "phone" group holding Office then Home.
        if (groups.containsKey(groupId)) {
            groups.get(groupId).add(new ContactInfoItem(key, value));
        } else {
            List<ContactInfoItem> groupInfoItems = new ArrayList<>();
            groupInfoItems.add(new ContactInfoItem(key, value));
            groups.put(groupId, groupInfoItems);
        }
    }

    public List<ContactInfoItem> getAppContacts() {
        return appContacts;
    }

    public HashMap<String, List<ContactInfoItem>> getGroups() {
        return groups;
    }

    @Override
    public String toString() {
        return "AppContactInfo{" +
                "appContacts=" + appContacts +
                ", groups=" + groups +
                '}';
    }

    /**
     * Inner (non-static) class, so each item keeps a reference to its AppContactInfo, and it can
     * only be created through an instance of it.
     */
    public class ContactInfoItem {
        public String name;
        public String details;

        public ContactInfoItem(String name, String details) {
            this.name = name;
            this.details = details;
        }

        @Override
        public String toString() {
            return "ContactInfoItem{" +
                    "name='" + name + '\'' +
                    ", details='" + details + '\'' +
                    '}';
        }
    }
}
