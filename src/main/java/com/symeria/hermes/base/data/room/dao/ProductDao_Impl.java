/*
 * Stores and reads product rows in the products table through one RoomDatabase. The constructor
 * builds two reusable statements tied to that database: an insertion adapter whose bind step maps
 * each ProductEntity field to one of eleven placeholders, and a shared DELETE statement. Each
 * write begins a transaction, runs its statement, marks the transaction successful and ends it, so
 * an exception before the mark rolls the work back. Both reads run a LIMIT 1 query through a
 * pooled RoomSQLiteQuery and a Cursor, free both in finally blocks, and return null when the table
 * is empty.
 */
package com.symeria.hermes.base.data.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.symeria.hermes.base.data.room.entities.ProductEntity;

import java.util.List;

public class ProductDao_Impl implements ProductDao {
  private final RoomDatabase __db;
  /**
   * Holds the INSERT text and the field-to-placeholder binding, so insert and insertAll share one
   * statement definition.
   */
  private final EntityInsertionAdapter __insertionAdapterOfProductEntity;
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ProductDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProductEntity = new EntityInsertionAdapter<ProductEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL instead of 0 for uid, so an entity whose uid was left at 0 is
        // inserted without an explicit key value; OR ABORT makes a constraint conflict throw and
        // stop the statement.
        return "INSERT OR ABORT INTO `products`(`uid`,`product_key`,`product_titles`,`product_description`,`product_name`,`product_price`,`product_vat`,`sub_price`,`product_owned`,`currency_code`,`product_term`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductEntity value) {
        // Placeholder positions 1 to 11 follow the column list in createQuery; reordering either
        // side without the other writes values into the wrong columns.
        stmt.bindLong(1, value.uid);
        if (value.productKey == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.productKey);
        }
        if (value.productTitles == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.productTitles);
        }
        if (value.description == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.description);
        }
        if (value.name == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.name);
        }
        stmt.bindDouble(6, value.price);
        stmt.bindDouble(7, value.vat);
        stmt.bindDouble(8, value.subscriptionPrice);
        final int _tmp;
        // The boolean is kept as an integer, true as 1 and false as 0; getProduct reads any
        // non-zero value back as true.
        _tmp = value.owned ? 1 : 0;
        stmt.bindLong(9, _tmp);
        if (value.currency == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.currency);
        }
        if (value.term == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.term);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM products";
        return _query;
      }
    };
  }

  @Override
  public void insert(ProductEntity product) {
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls back.
      __insertionAdapterOfProductEntity.insert(product);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<ProductEntity> products) {
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so one failing row undoes the rows already
      // inserted from the same list.
      __insertionAdapterOfProductEntity.insert(products);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is taken before the transaction and handed back in finally after
    // endTransaction, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public ProductEntity getProduct() {
    // With no ORDER BY, the row returned when several exist is whichever SQLite yields first.
    final String _sql = "SELECT * FROM products LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name because SELECT * does not fix their order; a
      // missing column throws here before any row is read.
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfProductKey = _cursor.getColumnIndexOrThrow("product_key");
      final int _cursorIndexOfProductTitles = _cursor.getColumnIndexOrThrow("product_titles");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("product_description");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("product_name");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("product_price");
      final int _cursorIndexOfVat = _cursor.getColumnIndexOrThrow("product_vat");
      final int _cursorIndexOfSubscriptionPrice = _cursor.getColumnIndexOrThrow("sub_price");
      final int _cursorIndexOfOwned = _cursor.getColumnIndexOrThrow("product_owned");
      final int _cursorIndexOfCurrency = _cursor.getColumnIndexOrThrow("currency_code");
      final int _cursorIndexOfTerm = _cursor.getColumnIndexOrThrow("product_term");
      final ProductEntity _result;
      // An empty table leaves moveToFirst false, giving a null result instead of an entity with
      // default values.
      if(_cursor.moveToFirst()) {
        final ProductEntity _tmp;
        _tmp = new ProductEntity();
        _tmp.uid = _cursor.getLong(_cursorIndexOfUid);
        _tmp.productKey = _cursor.getString(_cursorIndexOfProductKey);
        _tmp.productTitles = _cursor.getString(_cursorIndexOfProductTitles);
        _tmp.description = _cursor.getString(_cursorIndexOfDescription);
        _tmp.name = _cursor.getString(_cursorIndexOfName);
        _tmp.price = _cursor.getDouble(_cursorIndexOfPrice);
        _tmp.vat = _cursor.getDouble(_cursorIndexOfVat);
        _tmp.subscriptionPrice = _cursor.getDouble(_cursorIndexOfSubscriptionPrice);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfOwned);
        _tmp.owned = _tmp_1 != 0;
        _tmp.currency = _cursor.getString(_cursorIndexOfCurrency);
        _tmp.term = _cursor.getString(_cursorIndexOfTerm);
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getProductKey() {
    final String _sql = "SELECT product_key FROM products LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      String _result;
      if(_cursor.moveToFirst()) {
        // The query selects a single column, so index 0 is product_key; the result is also null
        // when the stored key is NULL.
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
