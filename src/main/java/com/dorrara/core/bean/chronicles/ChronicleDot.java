package com.dorrara.core.bean.chronicles;

/**
 * One point of a chronicle entry's "explore_point_list". Empty type; nothing reads its fields yet.
 */
public class ChronicleDot {
}
