/*
 * Pairs an int knowledge type id with its display name through plain accessors; the id reads as 0
 * until set.
 */
package com.belvaro.utop.model;

public class KnowledgeType {
	private int knowledgeTypeID;
	private String knowledgeTypeName;

	public int getKnowledgeTypeID() {
		return knowledgeTypeID;
	}

	public void setKnowledgeTypeID(int knowledgeTypeID) {
		this.knowledgeTypeID = knowledgeTypeID;
	}

	public String getKnowledgeTypeName() {
		return knowledgeTypeName;
	}

	public void setKnowledgeTypeName(String knowledgeTypeName) {
		this.knowledgeTypeName = knowledgeTypeName;
	}

}
