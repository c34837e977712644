/*
 * Builds a GraphQL mutation for the Apollo runtime that sends one cart id and reads back that
 * cart's client secret. The outer class supplies the operation id, the minified query text, the
 * name and the variables, and every parse overload ends in SimpleOperationResponseParser, which
 * reads the response through Data.Mapper. Data reads the nullable cartIntent object and hands it
 * to CartIntent. Each marshaller writes fields through the same RESPONSE_FIELDS arrays that
 * reading uses.
 */
package com.garrino.cdr.data

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

data class PaymentIntentMutation (
    val cartId : String
) : Mutation<PaymentIntentMutation.Data, PaymentIntentMutation.Data, Operation.Variables > {

    companion object {
        const val OPERATION_ID = "f72498f1b2b698718235c6599cf184388a5c5586d989b3b75f2dfece90162635"
        /**
         * The text is minified once, when the companion loads. ${'$'} writes a literal dollar
         * sign, because a bare $ would begin a Kotlin string template.
         */
        val QUERY_DOCUMENT = QueryDocumentMinifier.minify(
            """
          |mutation PaymentIntentMutation(${'$'}cartId: String!) {
          |  cartIntent(id: ${'$'}cartId) {
          |    __typename
          |    client_secret
          |  }
          |}""".trimMargin()
            )

        val OPERATION_NAME = object : OperationName {
            override fun name() = "PaymentIntentMutation"
        }
    }

    override fun operationId() = OPERATION_ID

    override fun queryDocument() = QUERY_DOCUMENT

    @Transient
    private val variables = object : Operation.Variables() {
        // A fresh map is built on every call
        override fun valueMap(): Map<String, Any?> {
            val valueMap = LinkedHashMap<String, Any?>()
            // This key must match the $cartId variable declared in QUERY_DOCUMENT.
            valueMap["cartId"] = cartId
            return valueMap
        }


        override fun marshaller() = InputFieldMarshaller { writer ->
            writer.writeString("cartId", cartId)
        }
    }

    override fun variables(): Operation.Variables = variables

    override fun name() = OPERATION_NAME

    override fun responseFieldMapper() = Data.Mapper()

    override fun wrapData(data: Data?) = data

    /**
     * ByteString input is written into an okio Buffer first, and the overloads without adapters
     * pass ScalarTypeAdapters.DEFAULT.
     */
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)

    override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)

    override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * Per the named overload below, false turns off automatic persisted queries and true puts the
     * full query document in the body.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

    override fun composeRequestBody() = OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    data class Data (
        val cartIntent: CartIntent?
    ) : Operation.Data {

        override fun marshaller() = ResponseFieldMarshaller { writer ->
            writer.writeObject(RESPONSE_FIELDS[0], cartIntent?.marshaller())
        }


        companion object {

            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forObject("cartIntent", "cartIntent", mapOf<String, Any>("id" to mapOf<String, Any>("kind" to "Variable", "variableName" to "cartId")), true, null)
            )

            operator fun invoke(reader: ResponseReader): Data {

                return Data(
                        cartIntent = reader.readObject(RESPONSE_FIELDS[0], { reader -> CartIntent.invoke(reader) })
                )
            }

            fun Mapper() = ResponseFieldMapper<Data> { reader ->
                Data.invoke(reader)
            }
        }
    }

    data class CartIntent(
        val __typename: String = "CartIntent",
        val client_secret: String?
    ) {

        fun marshaller() = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            // The indexes follow RESPONSE_FIELDS: 0 is __typename and 1 is client_secret.
            writer.writeString(RESPONSE_FIELDS[1], client_secret)
        }


        companion object {
            
            /**
             * __typename is declared required (false) and client_secret optional (true), which the
             * !! and the nullable property below follow.
             */
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("client_secret", "client_secret", null, true, null)
            )
            
            operator fun invoke(reader: ResponseReader): CartIntent {
                
                return CartIntent(
                        __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                        client_secret = reader.readString(RESPONSE_FIELDS[1])
                )
            }

            fun Mapper() = ResponseFieldMapper<CartIntent> { reader ->
                CartIntent.invoke(reader)
            }
        }
    }
}
