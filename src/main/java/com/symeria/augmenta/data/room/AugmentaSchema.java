/*
 * Names the campaigns table in one shared constant.
 */
package com.symeria.augmenta.data.room;

public class AugmentaSchema {

    public static final String TABLE_CAMPAIGNS = "campaigns";

}
