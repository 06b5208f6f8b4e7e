package com.android.databinding.library.baseAdapters;

import android.databinding.DataBinderMapper;

/** Stands for the data-binding compiler's output for the adapters library: no layouts to map. */
public class DataBinderMapperImpl extends DataBinderMapper {
}
