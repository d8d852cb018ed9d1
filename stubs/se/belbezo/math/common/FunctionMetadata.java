/*
 * Replacement, written from this project's callers, of the maker's math library, which no
 * registry serves.
 */
package se.belbezo.math.common;

/**
 * Describes a function: its name, group, description and parameters.
 */
public class FunctionMetadata {
	private final String name;
	private final String group;
	private final String description;
	private final FunctionParameterMetadata<?>[] parameters;

	public FunctionMetadata(String name, String group, String description, FunctionParameterMetadata<?>[] parameters) {
		this.name = name;
		this.group = group;
		this.description = description;
		this.parameters = parameters;
	}

	public String getDescription() {
		return description;
	}

	public String getGroup() {
		return group;
	}

	public int getNumberOfParameters() {
		return parameters.length;
	}

	public FunctionParameterMetadata<?> getParameterMetadata(int index) {
		return parameters[index];
	}

	/**
	 * Tests each value against its parameter; the first invalid one throws.
	 */
	public void test(Object[] values) {
		if (values.length != parameters.length)
			throw new IllegalArgumentException(name + " takes " + parameters.length + " parameters");
		for (int i = 0; i < parameters.length; i++)
			parameters[i].test(values[i]);
	}

	public String getHTML() {
		StringBuilder html = new StringBuilder("<html><body><h2>").append(group).append("</h2><p>")
				.append(description).append("</p><ul>");
		for (FunctionParameterMetadata<?> parameter : parameters)
			html.append("<li><b>").append(parameter.getName()).append("</b>: ").append(parameter.getDescription()).append("</li>");
		return html.append("</ul></body></html>").toString();
	}

	@Override
	public String toString() {
		return group;
	}
}
