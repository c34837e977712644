package com.garrino.cdr.presentation.model.learning;

/**
 * Base of the display models: an item identified by the id of the entity it shows. Two models of
 * the same class with the same id are equal, so a list can find an item by a model built from its
 * id alone.
 */
public abstract class EntityModel {

    private final int id;

    public EntityModel(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return id == ((EntityModel) o).id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
