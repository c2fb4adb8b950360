// Stand-in for crystalrangeseekbar's change listener, which no registry serves here.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
