/*
 * An empty JsonModel subclass; all of its behaviour comes from JsonModel.
 */
package com.zallarix.lingai.module.common.model;

import com.zallarix.lingai.base.JsonModel;

public class MaterialModel extends JsonModel{
}
