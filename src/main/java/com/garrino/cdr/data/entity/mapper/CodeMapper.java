/*
 * Unwraps a CodeEntity into its code string and maps a null entity to null.
 */
package com.garrino.cdr.data.entity.mapper;

import com.garrino.cdr.data.entity.freefrive.CodeEntity;

public class CodeMapper extends EntityMapper<CodeEntity, String> {

    @Override
    public String transform(CodeEntity codeEntity) {
        return codeEntity != null ? codeEntity.getCode() : null;
    }
}
