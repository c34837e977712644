/*
 * Base of the entity mappers: subclasses supply the single-item transform, and the collection
 * transform applies it to each entity in iteration order.
 */
package com.garrino.cdr.data.entity.mapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

abstract class EntityMapper<E, M> {
  protected abstract M transform(E e);

  public List<M> transform(Collection<E> entities) {
    List<M> models = new ArrayList<>(entities.size());
    M model;
    for (E entity : entities) {
      model = transform(entity);
      // Null results, such as those from null entities, are left out, so the output can be shorter
      // than the input.
      if (model != null) {
        models.add(model);
      }
    }
    return models;
  }
}
