/*
 * Defines an Apollo GraphQL query that fetches the signed-in user's booking profile and postal
 * address, and it has no variables. On the request side, composeRequestBody hands the minified
 * document and operation name to OperationRequestBodyComposer. On the response side, every parse
 * overload ends in SimpleOperationResponseParser, which uses responseFieldMapper to build Data,
 * then User, then Address through each companion's invoke. Each nested class keeps a private
 * RESPONSE_FIELDS array, and both its invoke reader and its marshaller index into that array by
 * position, so the two must stay in step with it.
 */
package com.garrino.cdr.data

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.garrino.cdr.data.type.Gender

import java.io.IOException

import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * The same Data type serves as both raw and wrapped result, because wrapData passes its input
 * through unchanged.
 */
class UserForBookingQuery : Query<UserForBookingQuery.Data, UserForBookingQuery.Data, Operation.Variables> {
  
  /**
   * Returns the fixed identifier stored in the companion; it is not computed from QUERY_DOCUMENT
   * at run time, so editing the document does not change it.
   */
  override fun operationId(): String = OPERATION_ID
  
  override fun queryDocument(): String = QUERY_DOCUMENT
  
  /**
   * The document declares no parameters, so the shared empty variables object is used.
   */
  override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES
  
  override fun name(): OperationName = OPERATION_NAME
  
  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  
  /**
   * Copies the bytes into an okio Buffer so the BufferedSource overload does the actual parsing.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)
  
  /**
   * Falls back to ScalarTypeAdapters.DEFAULT; the ByteString overload below does the same before
   * routing here through the Buffer path.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> =
      parse(source, ScalarTypeAdapters.DEFAULT)
  
  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> =
      parse(byteString, ScalarTypeAdapters.DEFAULT)
  
  /**
   * Passes false for automatic persisted queries and true for including the document, so the body
   * carries the full query text.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true,
      scalarTypeAdapters)
  
  override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(this, false, true,
      ScalarTypeAdapters.DEFAULT)
  
  /**
   * Lets the caller choose both flags; the other two overloads fix them at false and true.
   */
  override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries,
      withQueryDocument, scalarTypeAdapters)
  
  override fun wrapData(data: Data?): Data? = data
  
  /**
   * Root mapper the parser calls once per response to turn the reader into Data.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { Data.invoke(it) }
  
  data class Data(
    val user: User?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      // A null user writes a null object instead of calling a nested marshaller.
      it.writeObject(RESPONSE_FIELDS[0], user?.marshaller())
    }
    
    companion object {
      /**
       * The arguments map mirrors the literal arguments written in QUERY_DOCUMENT, and the true
       * flag marks user as optional.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forObject("user", "user",
          mapOf<String, Any>("client" to "codedelaroute", "platform" to "Android"), true, null))
      
      /**
       * readObject hands a nested reader to the lambda, which builds the User from the "user"
       * sub-object.
       */
      operator fun invoke(reader: ResponseReader): Data {
        return Data(
          user = reader.readObject<User>(RESPONSE_FIELDS[0]) { reader ->
            User.invoke(reader)
          }
        )
      }
      
      /**
       * Equivalent to invoke, returned as a ResponseFieldMapper for callers that need one.
       */
      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { invoke(it) }
    }
  }
  
  data class User(
    val __typename: String = "User",
    val email: String,
    val firstName: String?,
    val lastName: String?,
    val gender: Gender?,
    val birthday: String?,
    val phone: String?,
    val neph: String?,
    val address: Address?
  ) {
    /**
     * Writes fields in the same order as the RESPONSE_FIELDS indices 0 to 8; gender goes out as
     * its rawValue string.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      it.writeString(RESPONSE_FIELDS[1], email)
      it.writeString(RESPONSE_FIELDS[2], firstName)
      it.writeString(RESPONSE_FIELDS[3], lastName)
      it.writeString(RESPONSE_FIELDS[4], gender?.rawValue)
      it.writeString(RESPONSE_FIELDS[5], birthday)
      it.writeString(RESPONSE_FIELDS[6], phone)
      it.writeString(RESPONSE_FIELDS[7], neph)
      it.writeObject(RESPONSE_FIELDS[8], address?.marshaller())
    }
    
    companion object {
      /**
       * Only __typename and email are marked non-optional; the other seven entries pass true for
       * optional.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename",
          "__typename", null, false, null), ResponseField.forString("email", "email", null, false, null),
          ResponseField.forString("firstName", "firstName", null, true, null),
          ResponseField.forString("lastName", "lastName", null, true, null),
          ResponseField.forEnum("gender", "gender", null, true, null),
          ResponseField.forString("birthday", "birthday", null, true, null),
          ResponseField.forString("phone", "phone", null, true, null),
          ResponseField.forString("neph", "neph", null, true, null),
          ResponseField.forObject("address", "address", null, true, null))
      
      /**
       * The !! on __typename and email throws NullPointerException when the response holds null
       * for them; gender is read as a string and passed to Gender.safeValueOf, and a null string
       * stays null.
       */
      operator fun invoke(reader: ResponseReader): User {
        return User(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!,
          email = reader.readString(RESPONSE_FIELDS[1])!!,
          firstName = reader.readString(RESPONSE_FIELDS[2]),
          lastName = reader.readString(RESPONSE_FIELDS[3]),
          gender = reader.readString(RESPONSE_FIELDS[4])?.let { Gender.safeValueOf(it) },
          birthday = reader.readString(RESPONSE_FIELDS[5]),
          phone = reader.readString(RESPONSE_FIELDS[6]),
          neph = reader.readString(RESPONSE_FIELDS[7]),
          address = reader.readObject<Address>(RESPONSE_FIELDS[8]) { reader ->
            Address.invoke(reader)
          }
        )
      }
      
      /**
       * Same as invoke, wrapped as a mapper.
       */
      fun Mapper(): ResponseFieldMapper<User> = ResponseFieldMapper { invoke(it) }
    }
  }
  
  data class Address(
    val __typename: String = "Address",
    val streetNumber: String?,
    val streetName: String?,
    val city: String?,
    val postalCode: String?
  ) {
    /**
     * Mirrors the field order of the Address RESPONSE_FIELDS array, indices 0 to 4.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      it.writeString(RESPONSE_FIELDS[1], streetNumber)
      it.writeString(RESPONSE_FIELDS[2], streetName)
      it.writeString(RESPONSE_FIELDS[3], city)
      it.writeString(RESPONSE_FIELDS[4], postalCode)
    }
    
    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename",
          "__typename", null, false, null), ResponseField.forString("streetNumber", "streetNumber", null, true,
          null), ResponseField.forString("streetName", "streetName", null, true, null),
          ResponseField.forString("city", "city", null, true, null),
          ResponseField.forString("postalCode", "postalCode", null, true, null))
      
      /**
       * Only __typename is forced non-null, so an address with every part missing still parses.
       */
      operator fun invoke(reader: ResponseReader): Address {
        return Address(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!,
          streetNumber = reader.readString(RESPONSE_FIELDS[1]),
          streetName = reader.readString(RESPONSE_FIELDS[2]),
          city = reader.readString(RESPONSE_FIELDS[3]),
          postalCode = reader.readString(RESPONSE_FIELDS[4])
        )
      }
      
      fun Mapper(): ResponseFieldMapper<Address> = ResponseFieldMapper { invoke(it) }
    }
  }
  
  companion object {
    /**
     * Returned by operationId; the composer receives it together with the document.
     */
    const val OPERATION_ID: String = "4dcb84d3e24804d3b1a0d6fdb278b0daf18150496b7e40ed22182245e8270b54"
    
    /**
     * trimMargin strips the leading bars, and minify then compacts the text once, when the
     * companion is first initialized.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        """
        |query UserForBooking {
        |  user(client: "codedelaroute", platform: Android) {
        |    __typename
        |    email
        |    firstName
        |    lastName
        |    gender
        |    birthday
        |    phone
        |    neph
        |    address {
        |      __typename
        |      streetNumber
        |      streetName
        |      city
        |      postalCode
        |    }
        |  }
        |}
        """.trimMargin()
    )
    
    val OPERATION_NAME: OperationName = object : OperationName {
      // Must match the operation name "UserForBooking" declared in QUERY_DOCUMENT.
      override fun name(): String = "UserForBooking"
    }
  }
}
