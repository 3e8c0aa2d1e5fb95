/*
 * Holds one job type a worker covers, read-only, given only by its display name.
 */
package com.belvaro.utop.model;

import java.io.Serializable;

/**
 * 工人的职业范围
 */
public class WorkerJobScope implements Serializable {
	private static final long serialVersionUID = 1L;
	private String workerTypeName;

	public String getWorkerTypeName() {
		return workerTypeName;
	}
}
