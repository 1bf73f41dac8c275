package com.ixtefen.gxx.base.db;

import com.ixtefen.gxx.database.DatabaseQuery;

/**
 * Database query definition to be used with DatabaseDispatcher
 */
public interface TypedQuery<T> extends DatabaseQuery<T> {
}
