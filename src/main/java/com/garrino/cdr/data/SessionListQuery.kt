/*
 * Fetches a list of reservation sessions for one SessionInput through a GraphQL query and maps the
 * reply into typed Kotlin objects. The Apollo client takes the query text, operation name and
 * variables from the outer class to build a request body. It then parses the JSON reply through
 * SimpleOperationResponseParser, which reaches Data(reader) via responseFieldMapper; that builds
 * each Session, and each Session builds its Site. Every nested type keeps a private
 * RESPONSE_FIELDS array whose indices are shared by its reader and its marshaller, so field
 * positions must stay aligned in both, and marshaller() writes the same tree back out.
 */
package com.garrino.cdr.data

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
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
import com.garrino.cdr.data.type.ReservationProviders
import com.garrino.cdr.data.type.SessionInput
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Only input is a constructor property, so equals and hashCode compare the SessionInput alone; the
 * variables object is declared in the body and stays out of them.
 */
@Suppress("NAME_SHADOWING", "PackageDirectoryMismatch")
data class SessionListQuery(val input: SessionInput) : Query<SessionListQuery.Data, SessionListQuery.Data, Operation.Variables> { 

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data is used both as the raw and the wrapped result type, so the parsed value is passed
   * through unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // The key "input" must match the $input variable declared in QUERY_DOCUMENT; renaming one
    // without the other breaks the request.
    override fun valueMap(): Map<String, Any> {
      val result = mutableMapOf<String, Any>()
      result["input"] = input
      return result
    }

    // Writes the same variable as a nested object, delegating the field layout to SessionInput's
    // own marshaller.
    override fun marshaller(): InputFieldMarshaller {
      return InputFieldMarshaller.invoke { writer ->
        writer.writeObject("input", input.marshaller())
      }
    }
  }

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Entry point for parsing: each reader handed over is turned into a Data through the companion
   * invoke operator.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { Data(it) }

  /**
   * The other parse overloads funnel here: ByteString input is wrapped in an okio Buffer, and
   * calls without adapters use ScalarTypeAdapters.DEFAULT.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: ByteString): Response<Data> =
    parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * This overload and the one without arguments fix autoPersistQueries to false and
   * withQueryDocument to true, so the full query text is sent; only the three-argument overload
   * lets the caller change both.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(
      operation = this,
      autoPersistQueries = false,
      withQueryDocument = true,
      scalarTypeAdapters = scalarTypeAdapters
  )

  override fun composeRequestBody(): ByteString =
      OperationRequestBodyComposer.compose(
      operation = this,
      autoPersistQueries = false,
      withQueryDocument = true,
      scalarTypeAdapters = ScalarTypeAdapters.DEFAULT
  )

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(
      operation = this,
      autoPersistQueries = autoPersistQueries,
      withQueryDocument = withQueryDocument,
      scalarTypeAdapters = scalarTypeAdapters
  )

  /** Data returned from operation **/
  data class Data(
    val sessions: List<Session?>?
  ) : Operation.Data {
    // If sessions is null the item lambda writes nothing; a null entry inside the list is written
    // as writeObject(null).
    override fun marshaller(): ResponseFieldMarshaller =
        ResponseFieldMarshaller.invoke { writer ->
          writer.writeList(SessionListQuery.Data.RESPONSE_FIELDS[0], sessions) { value, listItemWriter
              ->
            if (value != null) {
              for (item in value) {
                listItemWriter.writeObject(item?.marshaller())
              }
            }
          }
        }

    companion object {
      /**
       * The arguments map binds the field's input argument to the variable named input, mirroring
       * sessions(input: $input); the list itself is flagged nullable.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forList("sessions", "sessions", mapOf(
            "input" to mapOf(
              "kind" to "Variable", 
              "variableName" to "input"
            )
          ), true, null))

      /**
       * Each list element is read as an object through Session(reader); both the list and its
       * entries may come back null.
       */
      operator fun invoke(reader: ResponseReader): SessionListQuery.Data = reader.run {
        val sessions = readList(SessionListQuery.Data.RESPONSE_FIELDS[0]) {
            reader -> reader.readObject<Session> { reader -> Session(reader) } }
        SessionListQuery.Data(sessions)
      }

      /**
       * Wraps invoke as a ResponseFieldMapper for callers that need a mapper of this type rather
       * than the operator.
       */
      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { invoke(it) }
    }
  }

  /** Reservation Session **/
  data class Session(
    val __typename: String = "Session",
    val id: String,
    /** Reservation provider **/
    val provider: ReservationProviders,
    val beginAt: String,
    val endAt: String?,
    val deadlineReservation: String?,
    val totalPlaces: Int?,
    val remainingPlaces: Int,
    val site: Site?
  ) {
    /**
     * Writes fields in RESPONSE_FIELDS index order; provider goes out as its rawValue string, and
     * the nullable fields may pass null.
     */
    fun marshaller(): ResponseFieldMarshaller = 
      ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(SessionListQuery.Session.RESPONSE_FIELDS[0], __typename)
        writer.writeString(SessionListQuery.Session.RESPONSE_FIELDS[1], id)
        writer.writeString(SessionListQuery.Session.RESPONSE_FIELDS[2], provider.rawValue
            )
        writer.writeString(SessionListQuery.Session.RESPONSE_FIELDS[3], beginAt)
        writer.writeString(SessionListQuery.Session.RESPONSE_FIELDS[4], endAt)
        writer.writeString(SessionListQuery.Session.RESPONSE_FIELDS[5], deadlineReservation)
        writer.writeInt(SessionListQuery.Session.RESPONSE_FIELDS[6], totalPlaces)
        writer.writeInt(SessionListQuery.Session.RESPONSE_FIELDS[7], remainingPlaces)
        writer.writeObject(SessionListQuery.Session.RESPONSE_FIELDS[8], site?.marshaller())
      }

    companion object {
      /**
       * Indices 0 to 8 are used by both invoke and marshaller; only endAt, deadlineReservation,
       * totalPlaces and site (4, 5, 6, 8) are flagged nullable.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename",
            "__typename", null, false, null), ResponseField.forString("id", "id", null, false, null),
            ResponseField.forEnum("provider", "provider", null, false, null),
            ResponseField.forString("beginAt", "beginAt", null, false, null),
            ResponseField.forString("endAt", "endAt", null, true, null),
            ResponseField.forString("deadlineReservation", "deadlineReservation", null, true,
            null), ResponseField.forInt("totalPlaces", "totalPlaces", null, true, null),
            ResponseField.forInt("remainingPlaces", "remainingPlaces", null, false, null),
            ResponseField.forObject("site", "site", null, true, null))

      operator fun invoke(reader: ResponseReader): SessionListQuery.Session = reader.run {
        // Each `!!` throws NullPointerException when a required field reads as null, so a reply
        // missing, say, id fails the whole parse instead of yielding a partial Session.
        val __typename = readString(SessionListQuery.Session.RESPONSE_FIELDS[0])!!
        val id = readString(SessionListQuery.Session.RESPONSE_FIELDS[1])!!
        // The enum arrives as a string and is converted through ReservationProviders.safeValueOf.
        val provider = ReservationProviders.safeValueOf(readString(SessionListQuery.Session.RESPONSE_FIELDS[2])!!)
        val beginAt = readString(SessionListQuery.Session.RESPONSE_FIELDS[3])!!
        val endAt = readString(SessionListQuery.Session.RESPONSE_FIELDS[4])
        val deadlineReservation = readString(SessionListQuery.Session.RESPONSE_FIELDS[5])
        val totalPlaces = readInt(SessionListQuery.Session.RESPONSE_FIELDS[6])
        val remainingPlaces = readInt(SessionListQuery.Session.RESPONSE_FIELDS[7])!!
        // The nested object is built through Site(reader); the result may be null since the field
        // is nullable and the property is Site?.
        val site = readObject<SessionListQuery.Site>(SessionListQuery.Session.RESPONSE_FIELDS[8]) {
            reader -> Site(reader) }
        SessionListQuery.Session(__typename, 
          id, 
          provider, 
          beginAt, 
          endAt, 
          deadlineReservation, 
          totalPlaces, 
          remainingPlaces, 
          site)
      }

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<Session> = ResponseFieldMapper.invoke { invoke(it) }
    }
  }

  /** Site of the session **/
  data class Site(
    val __typename: String = "Site",
    val id: String,
    val name: String,
    val provider: ReservationProviders,
    val address: String,
    val city: String,
    val zipCode: String,
    val latitude: Double,
    val longitude: Double
  ) {
    /**
     * Mirrors the RESPONSE_FIELDS order below; latitude and longitude are written as doubles,
     * provider as its rawValue.
     */
    fun marshaller(): ResponseFieldMarshaller = 
      ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(SessionListQuery.Site.RESPONSE_FIELDS[0], __typename)
        writer.writeString(SessionListQuery.Site.RESPONSE_FIELDS[1], id)
        writer.writeString(SessionListQuery.Site.RESPONSE_FIELDS[2], name)
        writer.writeString(SessionListQuery.Site.RESPONSE_FIELDS[3], provider.rawValue
            )
        writer.writeString(SessionListQuery.Site.RESPONSE_FIELDS[4], address)
        writer.writeString(SessionListQuery.Site.RESPONSE_FIELDS[5], city)
        writer.writeString(SessionListQuery.Site.RESPONSE_FIELDS[6], zipCode)
        writer.writeDouble(SessionListQuery.Site.RESPONSE_FIELDS[7], latitude)
        writer.writeDouble(SessionListQuery.Site.RESPONSE_FIELDS[8], longitude)
      }

    companion object {
      /**
       * All nine Site fields are flagged non-nullable, matching the `!!` on every read in invoke.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename",
            "__typename", null, false, null), ResponseField.forString("id", "id", null, false, null),
            ResponseField.forString("name", "name", null, false, null),
            ResponseField.forEnum("provider", "provider", null, false, null),
            ResponseField.forString("address", "address", null, false, null),
            ResponseField.forString("city", "city", null, false, null),
            ResponseField.forString("zipCode", "zipCode", null, false, null),
            ResponseField.forDouble("latitude", "latitude", null, false, null),
            ResponseField.forDouble("longitude", "longitude", null, false, null))

      /**
       * Because each read is forced, a null in any field, for example zipCode, aborts parsing of
       * this Site and of the response around it.
       */
      operator fun invoke(reader: ResponseReader): SessionListQuery.Site = reader.run {
        val __typename = readString(SessionListQuery.Site.RESPONSE_FIELDS[0])!!
        val id = readString(SessionListQuery.Site.RESPONSE_FIELDS[1])!!
        val name = readString(SessionListQuery.Site.RESPONSE_FIELDS[2])!!
        val provider = ReservationProviders.safeValueOf(readString(SessionListQuery.Site.RESPONSE_FIELDS[3])!!)
        val address = readString(SessionListQuery.Site.RESPONSE_FIELDS[4])!!
        val city = readString(SessionListQuery.Site.RESPONSE_FIELDS[5])!!
        val zipCode = readString(SessionListQuery.Site.RESPONSE_FIELDS[6])!!
        val latitude = readDouble(SessionListQuery.Site.RESPONSE_FIELDS[7])!!
        val longitude = readDouble(SessionListQuery.Site.RESPONSE_FIELDS[8])!!
        SessionListQuery.Site(__typename, 
          id, 
          name, 
          provider, 
          address, 
          city, 
          zipCode, 
          latitude, 
          longitude)
      }

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<Site> = ResponseFieldMapper.invoke { invoke(it) }
    }
  }

  companion object {
    /**
     * Returned as-is by operationId().
     */
    const val OPERATION_ID: String =
        "5bf12760a3ec88ed3d733ec6f8aae102ca99c10830f6db25553d394151c228ae"

    /**
     * The ${'$'} sequence inserts a literal dollar sign, since a bare $input would be a Kotlin
     * string template; trimMargin strips everything up to each leading bar, and the selected
     * fields must match the RESPONSE_FIELDS arrays of Session and Site.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
        |query SessionList(${'$'}input: SessionInput!) {
        |  sessions(input: ${'$'}input) {
        |    __typename
        |    id
        |    provider
        |    beginAt
        |    endAt
        |    deadlineReservation
        |    totalPlaces
        |    remainingPlaces
        |    site {
        |      __typename
        |      id
        |      name
        |      provider
        |      address
        |      city
        |      zipCode
        |      latitude
        |      longitude
        |    }
        |  }
        |}
        """.trimMargin()
        )

    /**
     * Reports "SessionList", the same name the query text declares after the query keyword.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "SessionList"
    }
  }
}
