/*
 * Spring property-source factory that reads a YAML resource through YamlPropertySourceLoader, so
 * it can be named as the factory of a @PropertySource.
 */
package com.neusoft.bsh.boot.common.factory;

import java.io.IOException;

import org.springframework.boot.env.YamlPropertySourceLoader;
import org.springframework.core.env.PropertySource;
import org.springframework.core.io.support.EncodedResource;
import org.springframework.core.io.support.PropertySourceFactory;

/**
 * 用于读取 yml 文件的属性源工厂
 *
 */
public class YmlPropertySourceFactory implements PropertySourceFactory {

	@Override
	public PropertySource<?> createPropertySource(String name, EncodedResource resource) throws IOException {
		// Only the first document is kept, so later documents after a --- separator are dropped;
		// an empty file yields an empty list and get(0) throws IndexOutOfBoundsException.
		return new YamlPropertySourceLoader().load(name, resource.getResource()).get(0);
	}

}
