/*
 * Answer whose data field holds one Notice page.
 */
package com.bm.laboa.entity;

import com.bm.laboa.network.BaseEntity;

public class NoticeEntity extends BaseEntity {

	private Notice data = null;

	public Notice getData() {
		return data;
	}
}
