/*
 * Wraps a tree model and hands out iterators that start at its minimum node; setModel must run
 * before keyIterator.
 */
package com.solvelix.wordcircle;

class ModelBuilder {
	RedBlackTree9 m_model = null;

	public final ModelBuilder setModel(RedBlackTree9 model) {
		m_model = model;

		return this;
	}

	public final NodeStack2 keyIterator() {

		NodeStack2 head = new NodeStack2();
		head.setHead(m_model.minNode());

		return head;
	}
};
