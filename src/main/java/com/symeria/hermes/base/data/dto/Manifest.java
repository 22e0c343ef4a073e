package com.symeria.hermes.base.data.dto;

import com.symeria.hermes.base.data.room.entities.TitleEntity;

import java.util.HashMap;
import java.util.List;

/**
 * A manifest from the content host: the tenant's parameters and its titles with their editions
 * and datasets.
 */
public class Manifest {
    public String tenantKey;
    public HashMap<String, String> parameters;
    public List<TitleEntity> titles;
}
