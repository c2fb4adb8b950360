// Stand-in for crystalrangeseekbar's final-value listener, which no registry serves here.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarFinalValueListener {
    void finalValue(Number minValue, Number maxValue);
}
