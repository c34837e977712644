/*
 * Describes the cart GraphQL mutation for an Apollo client. It holds the CartInput to send, the
 * minified query document, and the glue Apollo calls to write variables and read the reply.
 * Outgoing, variables() exposes cartInput both as a value map and through CartInput's own
 * marshaller. Incoming, parse hands the body to SimpleOperationResponseParser, which reads it
 * through Data.Mapper into Data and a nullable Cart. The marshallers write the same fields back,
 * in the order RESPONSE_FIELDS lists them.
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
import com.garrino.cdr.data.type.CartInput
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * As a data class, equality, hashCode and toString depend only on cartInput, since variables is
 * not a constructor property.
 */
data class AddToCartMutation (
    val cartInput : CartInput
) : Mutation<AddToCartMutation.Data, AddToCartMutation.Data, Operation.Variables > {

    companion object {
        const val OPERATION_ID = "de7b29f410682cc2f1576316ad68e8f0ba82e6dd534b2ce845a16fff298e067c"
        /**
         * Minified once, when the companion object loads, and sent as the request's query text.
         */
        val QUERY_DOCUMENT = QueryDocumentMinifier.minify(
            """
          |mutation AddToCartMutation(${'$'}cartInput: CartInput!) {
          |  cart(input: ${'$'}cartInput) {
          |    __typename
          |    _id
          |  }
          |}""".trimMargin()
            )

        val OPERATION_NAME = object : OperationName {
            override fun name() = "AddToCartMutation"
        }
    }

    override fun operationId() = OPERATION_ID

    override fun queryDocument() = QUERY_DOCUMENT

    @Transient
    private val variables = object : Operation.Variables() {
        override fun valueMap(): Map<String, Any?> {
            val valueMap = LinkedHashMap<String, Any?>()
            valueMap["cartInput"] = cartInput
            return valueMap
        }

        // Delegates to CartInput's marshaller, so that type decides the JSON shape of the
        // variable.
        override fun marshaller() = InputFieldMarshaller { writer ->
            writer.writeObject("cartInput", cartInput.marshaller())
        }
    }

    override fun variables(): Operation.Variables = variables

    override fun name() = OPERATION_NAME

    override fun responseFieldMapper() = Data.Mapper()

    override fun wrapData(data: Data?) = data

    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    /**
     * Wraps the bytes in an okio Buffer so the BufferedSource overload does the parsing.
     */
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)

    override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)

    override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * The arguments false and true mean no automatic persisted-query mode, with the full query
     * document included in the body.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

    override fun composeRequestBody() = OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    data class Data (
        val cart: Cart?
    ) : Operation.Data {

        override fun marshaller() = ResponseFieldMarshaller { writer ->
            writer.writeObject(RESPONSE_FIELDS[0], cart?.marshaller())
        }

        companion object {
            /**
             * A nullable cart field whose input argument is bound to the cartInput variable rather
             * than to a literal value.
             */
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forObject("cart", "cart", mapOf<String, Any>("input" to mapOf<String, Any>("kind" to "Variable", "variableName" to "cartInput")), true, null)
            )

            operator fun invoke(reader: ResponseReader): Data {
                return Data(
                        cart = reader.readObject(RESPONSE_FIELDS[0], { reader -> Cart.invoke(reader) })
                )
            }

            fun Mapper() = ResponseFieldMapper<Data> { reader ->
                Data.invoke(reader)
            }
        }
    }

    data class Cart(
        val __typename: String = "Cart",
        val _id: String?
    ) {

        fun marshaller() = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeString(RESPONSE_FIELDS[1], _id)
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("_id", "_id", null, true, null)
            )

            /**
             * __typename is declared non-optional, so !! throws if the reply lacks it, while _id
             * may be null.
             */
            operator fun invoke(reader: ResponseReader): Cart {
                return Cart(
                        __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                        _id = reader.readString(RESPONSE_FIELDS[1])
                )
            }

            fun Mapper() = ResponseFieldMapper<Cart> { reader ->
                Cart.invoke(reader)
            }
        }
    }
}
