/*
 * A reading with a validity flag and a float value, on top of IGluData.
 */
package com.garvarel.medical.ket;

import com.garvarel.medical.glu.IGluData;

/**生化仪检测数据*/
public interface IKetData extends IGluData{
    boolean isValid();

    float getValue();
}
