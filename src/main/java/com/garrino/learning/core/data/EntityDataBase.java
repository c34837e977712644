package com.garrino.learning.core.data;

import java.util.Map;

/**
 * One row of a content table, read on first use. Two handles on the same row are equal.
 */
public abstract class EntityDataBase {

    protected final int id;
    private Map<String, Object> row;

    protected EntityDataBase(int id) {
        this.id = id;
    }

    abstract String getTable();

    public int getId() {
        return id;
    }

    /**
     * The value of a column of this row (Integer, Double, String or null); null for a column the
     * table lacks. IllegalStateException when the row is not in the content database.
     */
    public Object getColumn(String name) {
        if (row == null) {
            row = Sql.row(getTable(), id);
        }
        return row.get(name);
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((EntityDataBase) o).id == id;
    }

    @Override
    public int hashCode() {
        return 31 * getClass().hashCode() + id;
    }
}
