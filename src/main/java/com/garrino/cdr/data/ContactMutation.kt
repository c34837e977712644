/*
 * Describes the contact GraphQL mutation for an Apollo client, which sends a ContactInput and gets
 * back only a Boolean scalar. Because contact has no selection set, Data holds the Boolean
 * directly and there is no nested response class. The request and reply follow the same path as
 * the other operations: variables are marshalled from contactInput, and the reply is read by
 * Data.Mapper through RESPONSE_FIELDS.
 */
package com.garrino.cdr.data

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.garrino.cdr.data.type.ContactInput
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Equality and hashCode come from contactInput alone, since it is the only constructor property.
 */
data class ContactMutation (
    val contactInput : ContactInput
) : Mutation<ContactMutation.Data, ContactMutation.Data, Operation.Variables > {

    companion object {
        const val OPERATION_ID = "d8753f584d55ba0c2e8445660ce70023a4834708ef694c349a8b10d66c88a966"
        val QUERY_DOCUMENT = QueryDocumentMinifier.minify(
            """
          |mutation ContactMutation(${'$'}contactInput: ContactInput!) {
          |  contact(input: ${'$'}contactInput)
          |}""".trimMargin()
            )

        val OPERATION_NAME = object : OperationName {
            override fun name() = "ContactMutation"
        }
    }

    override fun operationId() = OPERATION_ID

    override fun queryDocument() = QUERY_DOCUMENT

    @Transient
    private val variables = object : Operation.Variables() {
        override fun valueMap(): Map<String, Any?> {
            val valueMap = LinkedHashMap<String, Any?>()
            valueMap["contactInput"] = contactInput
            return valueMap
        }

        // Nested under the contactInput key, with ContactInput's own marshaller deciding its
        // fields.
        override fun marshaller() = InputFieldMarshaller { writer ->
            writer.writeObject("contactInput", contactInput.marshaller())
        }
    }

    override fun variables(): Operation.Variables = variables

    override fun name() = OPERATION_NAME

    override fun responseFieldMapper() = Data.Mapper()

    override fun wrapData(data: Data?) = data

    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)

    override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)

    override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * The arguments false and true mean no persisted-query mode, with the full query text included
     * in the body.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

    override fun composeRequestBody() = OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    data class Data (
        val contact: Boolean?
    ) : Operation.Data {

        override fun marshaller() = ResponseFieldMarshaller { writer ->
            writer.writeBoolean(RESPONSE_FIELDS[0], contact)
        }

        companion object {
            /**
             * Declared optional, so a missing or null contact reads as null; callers can therefore
             * see null, true or false.
             */
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forBoolean("contact", "contact", mapOf<String, Any>("input" to mapOf<String, Any>("kind" to "Variable", "variableName" to "contactInput")), true, null)
            )

            /**
             * readBoolean already returns a nullable Boolean, so no null check is forced here,
             * unlike the __typename reads of object results.
             */
            operator fun invoke(reader: ResponseReader): Data {
                return Data(
                        contact = reader.readBoolean(RESPONSE_FIELDS[0])
                )
            }

            fun Mapper() = ResponseFieldMapper<Data> { reader ->
                Data.invoke(reader)
            }
        }
    }
}
