' Lists the updates that the Windows Update Agent finds not installed, one a line as
' vendor|description|product (KBnnnnnn), then Done. The one argument is the path of the offline
' catalog wsusscn2.cab, or empty to ask the update service (network mode). On failure it writes
' "Error: <text>" to standard error and nothing to standard output.
Option Explicit
On Error Resume Next

Dim catalog, searcher, service, result, update, category, vendor, product, kb, lines, i, j
catalog = ""
If WScript.Arguments.Count > 0 Then catalog = WScript.Arguments(0)

Set searcher = CreateObject("Microsoft.Update.Session").CreateUpdateSearcher()
If catalog <> "" Then
    Set service = CreateObject("Microsoft.Update.ServiceManager"). _
        AddScanPackageService("Offline Sync Service", catalog, 1)
    CheckError
    searcher.ServerSelection = 3
    searcher.ServiceID = service.ServiceID
End If
Set result = searcher.Search("IsInstalled=0")
CheckError

lines = ""
For i = 0 To result.Updates.Count - 1
    Set update = result.Updates.Item(i)
    vendor = ""
    product = ""
    For j = 0 To update.Categories.Count - 1
        Set category = update.Categories.Item(j)
        If category.Type = "Company" Then vendor = category.Name
        If category.Type = "Product" Then product = category.Name
    Next
    kb = ""
    If update.KBArticleIDs.Count > 0 Then kb = "KB" & update.KBArticleIDs.Item(0)
    lines = lines & vendor & "|" & update.Title & "|" & product & " (" & kb & ")" & vbCrLf
Next
CheckError

WScript.StdOut.Write lines
WScript.StdOut.WriteLine "Done"

' Ends the script with "Error: <text>" on standard error when the last call failed.
Sub CheckError
    If Err.Number <> 0 Then
        WScript.StdErr.WriteLine "Error: " & Err.Description & " (0x" & Hex(Err.Number) & ")"
        WScript.Quit 1
    End If
End Sub
