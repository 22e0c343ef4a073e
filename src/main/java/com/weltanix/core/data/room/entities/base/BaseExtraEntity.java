package com.weltanix.core.data.room.entities.base;

/**
 * One key/value row; lists of these are folded into a map by MojoStuffs.makeMapFromExtras.
 */
public class BaseExtraEntity extends BaseMojoEntity {
  public String key;
  public String value;
}
