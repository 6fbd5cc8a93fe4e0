/*
 * Holds a list of items for a Mapper to copy.
 */
package model;

import java.util.List;

public class ItemHolder {
    public List items;
}
