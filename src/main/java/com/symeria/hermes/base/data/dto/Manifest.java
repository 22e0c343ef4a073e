package com.symeria.hermes.base.data.dto;

import com.symeria.hermes.base.data.room.entities.TitleEntity;

import java.util.List;

/**
 * A manifest from the content host: the titles with their editions and datasets.
 */
public class Manifest {
    public List<TitleEntity> titles;
}
