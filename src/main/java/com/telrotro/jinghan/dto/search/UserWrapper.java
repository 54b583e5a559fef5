/*
 * Wraps a list of users together with a count that is set separately.
 */
package com.telrotro.jinghan.dto.search;

import java.util.List;

public class UserWrapper {
    public List<User> list;
    public int count;
}
