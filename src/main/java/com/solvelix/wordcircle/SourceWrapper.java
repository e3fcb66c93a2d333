/*
 * Wraps a NodeRef; toResult builds a new SourceHolder from source.findRoot(), so setSource must be
 * called first.
 */
package com.solvelix.wordcircle;

class SourceWrapper {
    NodeRef source = null;

	public final SourceWrapper setSource(NodeRef source) {
        this.source=source;
		return this;
	}

	public final SourceHolder toResult() {
        SourceHolder result = new SourceHolder();
        result.withSource(source.findRoot());
		return result;
	}
}
