/*
 * Extends BaseEntity with a list of SecondAdoList in data, the top of a three-level nest:
 * SecondAdoList, then AdoLists, then AdoList.
 */
package com.bm.laboa.entity.second;

import com.bm.laboa.network.BaseEntity;

import java.util.List;

public class SecondFragmentEntity extends BaseEntity{
	private List<SecondAdoList> data=null;

	public List<SecondAdoList> getData() {
		return data;
	}

	public void setData(List<SecondAdoList> data) {
		this.data = data;
	}
	
	
}
