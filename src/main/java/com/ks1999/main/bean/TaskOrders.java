/*
 * Groups one finished order with a list of TaskOrder entries, bound under the keys finish_order
 * and order_lists that its accessor names carry.
 */
package com.ks1999.main.bean;

import java.util.List;

public class TaskOrders {
    private TaskOrderFinish finish_order;

    /**
     * Null when order_lists is absent, so check it before iterating.
     */
    private List<TaskOrder> order_lists;

    public TaskOrderFinish getFinish_order() {
        return finish_order;
    }

    public void setFinish_order(TaskOrderFinish finish_order) {
        this.finish_order = finish_order;
    }

    public List<TaskOrder> getOrder_lists() {
        return order_lists;
    }

    public void setOrder_lists(List<TaskOrder> order_lists) {
        this.order_lists = order_lists;
    }
}
