package oracle.jdeveloper.audit.model;

import oracle.ide.model.Project;
import oracle.ide.model.Workspace;

/**
 * The default implementation of a location.
 */
public class Location implements Located, Comparable<Location> {

	/**
	 * Construct location from the given model plus explicitly specified offset and range.
	 * @param model the model defining this location
	 * @param offset the offset within the model
	 * @param length the length within the model
	 */
	public Location(ModelAdapter model, int offset, int length) {
		// A length of Integer.MAX_VALUE, meaning "to the end of the model", is allowed only with
		// offset 0, the model root.
		assert offset == 0 || length < Integer.MAX_VALUE;
		this.model = model;
		this.offset = offset;
		this.length = length;
	}

	/**
	 * Return the location represented by this object.
	 */
	public final Location getLocation() {
		return this;
	}

	/**
	 * Return true if this location is the root of a model.
	 */
	public boolean isRoot() {
		return offset == 0 && length == Integer.MAX_VALUE;
	}

	/**
	 * Return the workspace of this source node.
	 */
	public Workspace getWorkspace() {
		return model.getWorkspace();
	}

	/**
	 * Return the project of this source node.
	 */
	public Project getProject() {
		return model.getProject();
	}

	/**
	 * Return the model that locates this location.
	 */
	public ModelAdapter getModel() {
		return model;
	}

	/**
	 * Return the offset of this construct in the given model.
	 */
	public int getOffset() {
		return getInitialOffset();
	}

	/**
	 * Return the length of this construct in the given model.
	 */
	public int getLength() {
		return getInitialLength();
	}

	/**
	 * Return the model offset following this construct's location.
	 */
	public int getEndOffset() {
		return getOffset() + getLength();
	}

	/**
	 * Return a location representing the beginning of this location.
	 */
	public Location getBeginning() {
		return getModel().getLocation(getOffset(), 0);
	}

	/**
	 * Return a location representing the end of this location.
	 */
	public Location getEnd() {
		return getModel().getLocation(getOffset() + getLength(), 0);
	}

	/**
	 * Return the high part of this construct's offset at its creation.
	 */
	public int getInitialOffset() {
		int offset = this.offset;
		// An offset of Integer.MAX_VALUE marks the end of the model. It is resolved against the
		// model's length each time it is read.
		if (offset == Integer.MAX_VALUE)
			offset = model.getInitialLength();
		return offset;
	}

	/**
	 * Return this construct's length at its creation.
	 */
	public int getInitialLength() {
		int length = this.length;
		// A length of Integer.MAX_VALUE likewise resolves to the model's current length.
		if (length == Integer.MAX_VALUE)
			length = model.getInitialLength();
		return length;
	}

	/**
	 * Return true if the given location is a child of the construct at this location.
	 */
	public boolean contains(Location that) {
		if (model.contains(that)) {
			if (model.equals(that.getModel())) {
				int thisOffset = this.getOffset();
				int thatOffset = that.getOffset();
				// Within one model this is range containment. For example, [10:30) contains
				// [12:20) because 10 <= 12 and 30 >= 20.
				return thisOffset <= thatOffset && thisOffset + this.getLength() >= thatOffset + that.getLength();
			}
			// The other location lies in a sub-model of this model, so it is inside regardless of
			// offsets.
			return true;
		}
		return false;
	}

	/**
	 * Sort these models into a consistent order, preferably the emission order.
	 */
	public int compareTo(Location that) {
		ModelAdapter thisModel = this.getModel();
		ModelAdapter thatModel = that.getModel();
		int comparison = thisModel.compareTo(thatModel);
		if (comparison == 0) {
			int thisOffset = this.getOffset();
			int thatOffset = that.getOffset();
			comparison = thisOffset - thatOffset;
			if (comparison == 0) {
				// At equal resolved offsets, the end-of-model marker sorts after an explicit
				// offset of the same value.
				if (this.offset == Integer.MAX_VALUE || that.offset == Integer.MAX_VALUE) {
					comparison = this.offset - that.offset;
				}
				else {
					// At equal offsets, longer ranges sort first, so an enclosing construct
					// precedes its parts. For example, offset 5 with length 10 comes before offset
					// 5 with length 3.
					comparison = that.getLength() - this.getLength();
					// The whole-length marker sorts before an explicit length of the same value.
					if (comparison == 0 && (this.length == Integer.MAX_VALUE || that.length == Integer.MAX_VALUE))
						comparison = that.length - this.length;
				}
			}
		}
		else if (comparison < 0) {
			// The end of a containing model sorts after everything in its sub-models.
			if (this.offset == Integer.MAX_VALUE) {
				if (thisModel.contains(that))
					comparison = 1;
			}
		}
		else {
			// Mirror of the case above, for when that location is the end of a containing model.
			if (that.offset == Integer.MAX_VALUE) {
				if (thatModel.contains(this))
					comparison = -1;
			}
		}
		return comparison;
	}

	/**
	 * Return true if the this construct's location is identical to the that's.
	 */
	public boolean equals(Object object) {
		if (!(object instanceof Location))
			return false;
		Location that = (Location) object;
		// Compares the raw fields, so an end marker never equals an explicit offset that resolves
		// to the same value. hashCode uses the same fields.
		return this.model.equals(that.model) && this.offset == that.offset && this.length == that.length;
	}

	public int hashCode() {
		int result = model.hashCode();
		result = 37 * result + offset;
		return 37 * result + length;
	}

	/**
	 * Return a representation, for use in debugging, containing the model name and location.
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("location {");

		// The model root prints as "[]".
		if (offset == 0 && length == Integer.MAX_VALUE) {
			buffer.append(model);
			buffer.append("[]");
		}
		else {
			buffer.append(model);
			int adjustedOffset = getOffset();
			int adjustedLength = getLength();
			buffer.append('[');
			buffer.append(adjustedOffset);
			buffer.append(':');
			buffer.append(adjustedOffset + adjustedLength);
			buffer.append(')');
			// If a marker resolved to a different value, the raw values are appended too. For a
			// model reporting length 120, the end location prints
			// [120:120)[2147483647:2147483647).
			if (offset != adjustedOffset || length != adjustedLength) {
				buffer.append("[");
				buffer.append(offset);
				buffer.append(':');
				buffer.append(offset + length);
				buffer.append(")");
			}
		}

		buffer.append("}");
		return buffer.toString();
	}

	private ModelAdapter model;
	private int offset;
	private int length;
}
