/*
 * Converts a collection of entities into a list of models, using the subclass's single-item
 * transform.
 */
package com.garrino.cdr.presentation.model.common.mapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class EntityModelMapper<E, M> {

    protected abstract M transform(E item);

    public List<M> transform(Collection<E> items) {
        List<M> list = new ArrayList<M>(items.size());

        for(E item: items) {
            M model = transform(item);

            // Null results are dropped, so the list can be shorter than the input.
            if (model != null) {
                list.add(model);
            }
        }
        return list;
    }
}
