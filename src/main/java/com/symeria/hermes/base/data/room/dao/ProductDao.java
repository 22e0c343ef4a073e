/*
 * Room DAO for the products table: insert one or many, clear all rows, and read one row or its
 * key; both reads use LIMIT 1 without ORDER BY, so with several rows the database picks which.
 */
package com.symeria.hermes.base.data.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.symeria.hermes.base.data.room.entities.ProductEntity;

import java.util.List;

@Dao
public interface ProductDao {
  @Insert
  void insert(ProductEntity product);

  @Insert
  void insertAll(List<ProductEntity> products);

  @Query("DELETE FROM products")
  void deleteAll();

  @Query("SELECT product_key FROM products LIMIT 1")
  String getProductKey();

  @Query("SELECT * FROM products LIMIT 1")
  ProductEntity getProduct();
}
