package com.telrotro.jinghan.dto;

import java.util.Date;

import se.emilsjolander.sprinkles.Model;
import se.emilsjolander.sprinkles.annotations.AutoIncrement;
import se.emilsjolander.sprinkles.annotations.Column;
import se.emilsjolander.sprinkles.annotations.DynamicColumn;
import se.emilsjolander.sprinkles.annotations.Key;
import se.emilsjolander.sprinkles.annotations.Table;

/**
 * A search term kept on the device, by search type; his_ctx_en is its spelling in latin letters,
 * which searches match against.
 */
@Table("SearchNewHistories")
public class SearchHistory extends Model {
    @Key
    @AutoIncrement
    @Column("id")
    public long id;

    @Column("history_context")
    public String history_context;

    @Column("his_ctx_en")
    public String his_ctx_en;

    @Column("type")
    public int type;

    @Column("add_time")
    public Date add_time;

    /**
     * Filled by count queries ("count(*) as my_count").
     */
    @DynamicColumn("my_count")
    public int count;

    public long getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SearchHistory && ((SearchHistory) o).id == id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
