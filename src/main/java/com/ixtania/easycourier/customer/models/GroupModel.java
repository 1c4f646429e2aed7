/*
 * Collects orders that share one group id, creating the list on the first add; getGroups returns
 * null until then.
 */
package com.ixtania.easycourier.customer.models;

import com.ixtania.easycourier.customer.vietnam.OrderWrapperVI;

import java.util.ArrayList;
import java.util.List;

public class GroupModel {
    List<OrderWrapperVI.OrdersEntity>groups;

    public List<OrderWrapperVI.OrdersEntity> getGroups() {
        return groups;
    }

    public void addToGroup(OrderWrapperVI.OrdersEntity order){
        if(groups != null){
            // Compares with the first stored order's group id: an order from another group is
            // dropped, and a null group id on the incoming order throws.
            if(order.getGroup_id().equals(groups.get(0).getGroup_id())){
                groups.add(order);
            }
        }
        else {
            groups = new ArrayList<>();
            groups.add(order);
        }
    }



}
