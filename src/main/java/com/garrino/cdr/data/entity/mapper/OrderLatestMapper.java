/*
 * Maps the latest-order entity to an Order and turns the API status string into Order.Status.
 */
package com.garrino.cdr.data.entity.mapper;

import com.garrino.cdr.data.entity.freefrive.OrderLatestEntity;
import com.garrino.cdr.domain.freedrive.Order;

public class OrderLatestMapper extends EntityMapper<OrderLatestEntity, Order> {

    @Override
    public Order transform(OrderLatestEntity orderLatestEntity) {

        Order order = null;

        if (orderLatestEntity != null) {

            order = new Order(orderLatestEntity.getId());

            // Switching on a null status string throws NullPointerException.
            switch (orderLatestEntity.getStatus()) {
                case "paid" :
                    order.setStatus(Order.Status.OK);
                    break;
                case "pending" :
                    order.setStatus(Order.Status.WAIT);
                    break;
                // created and failed fall through to default, so they and any unknown status, such
                // as refunded, become NONE.
                case "created" :

                case "failed" :

                default :
                    order.setStatus(Order.Status.NONE);
                    break;
            }
        }

        return order;
    }
}
